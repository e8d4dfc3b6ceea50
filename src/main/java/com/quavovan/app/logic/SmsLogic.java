/*
 * Sends SMS verification code requests through the REST client. sendBindMobileSms is sendSms with
 * the bind-mobile type, and the type constants are the values placed in the type form field.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.data.entity.EmptyDataEntity;

/**
 * Sends SMS verification codes; the form fields are mobile and type.
 */
public class SmsLogic extends BaseLogic {
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RESET_PASSWORD = 2;
    public static final int TYPE_BIND_MOBILE = 3;

    public SmsLogic(Context context) {
        super(context);
    }

    public void sendSms(String mobile, int type, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.sendSms(params("mobile", mobile, "type", type)), callback);
    }

    public void sendBindMobileSms(String mobile, LogicCallback<EmptyDataEntity> callback) {
        sendSms(mobile, TYPE_BIND_MOBILE, callback);
    }
}
