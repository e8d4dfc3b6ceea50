package com.quavovan.app.util.thirdauth;

public interface IAuthListener {

    /**
     * WeChat gives {code}; QQ gives {openId, accessToken}.
     */
    void onAuthSuccess(String[] result);

    void onAuthFailure();
}
