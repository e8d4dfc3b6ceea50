package com.quavovan.app.vo;

public class PostAuditRetItemVO {
    /**
     * A ClientConfig.postAuditRet key, or 1000 for cancel.
     */
    public int code;
    public String desc;

    public PostAuditRetItemVO(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
