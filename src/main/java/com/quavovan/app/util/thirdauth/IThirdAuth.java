package com.quavovan.app.util.thirdauth;

import android.app.Activity;

/**
 * Sign-in through a third-party app.
 */
public interface IThirdAuth {

    boolean isThirdAppInstalled();

    void auth(Activity activity, IAuthListener listener);
}
