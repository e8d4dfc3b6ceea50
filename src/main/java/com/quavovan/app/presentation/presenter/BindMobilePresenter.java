/*
 * Drives phone binding: it checks the number with MiscUtil.isMobile, shows loading, then either
 * asks SmsLogic to send a binding code or asks UserLogic to bind the number with that code, and
 * reports the outcome to IBindMobileView. A successful bind also stores a preference flag saying
 * the bind reminder should not be shown again.
 */
package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.view.IBindMobileView;

/**
 * 绑定手机接口
 */
public class BindMobilePresenter extends SafePresenter {
    /**
     * Preference key for the reminder flag; setNotRemindToBind writes false to it.
     */
    private static final String KEY_SHOW_REMIND = "key_show_remind";
    private Context mContext;
    private IBindMobileView mCallbackView;
    private UserLogic mUserLogic;
    private SmsLogic mSmsLogic;

    public BindMobilePresenter(IBindMobileView callbackView) {
        mContext = MyApplication.getContext().getApplicationContext();
        mCallbackView = callbackView;

        mUserLogic = LogicFactory.getUserLogic(mContext);
        mSmsLogic = LogicFactory.getSmsLogic(mContext);
    }

    //不再提醒
    public static void setNotRemindToBind() {
        PreferenceUtils.putBoolean(KEY_SHOW_REMIND,false);
    }

    /**
     * 执行绑定手机流程
     *
     * @param mobile  手机号
     * @param smsCode 短信验证码
     */
    public void executeBindMobile(final String mobile, final String smsCode) {
        // An invalid number calls onMobileError and returns before loading starts; smsCode itself
        // is not checked here.
        if (!MiscUtil.isMobile(mobile)) {
            mCallbackView.onMobileError();
            return;
        }
        mCallbackView.onLoading("");
        mUserLogic.bindMobile(mobile, smsCode,null, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity obj) {
                handleBindSuccess(obj);
            }

            public void handleBindSuccess(EmptyDataEntity obj) {
                mCallbackView.onBindMobileSuccess();
                // The flag is written only after success, so a failed bind leaves it as it was.
                setNotRemindToBind();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only the message reaches the view; errorCode is dropped, as in the SMS path
                // below.
                mCallbackView.onBindMobileFailure(errorMsg);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    public void executeSendSmsCode(String mobile) {
        if (!MiscUtil.isMobile(mobile)) {
            mCallbackView.onMobileError();
            return;
        }
        mCallbackView.onLoading("");
        mSmsLogic.sendBindMobileSms(mobile, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity obj) {
                handleSmsSentSuccess(obj);
            }

            public void handleSmsSentSuccess(EmptyDataEntity obj) {
                mCallbackView.onSendSmsCodeSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mCallbackView.onSendSmsCodeFailure(errorMsg);
            }
        });
    }
}
