package com.quavovan.app.data.entity.pay;

/**
 * The fields of a WeChat PayReq for an order.
 */
public class WechatParams {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
