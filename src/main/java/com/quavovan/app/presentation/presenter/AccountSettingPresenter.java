/*
 * Presents the account settings screen. Each executeUpdate method shows loading, sends one profile
 * field to UserLogic and, on success, gives the UICallBackView a BaseViewData whose action tag
 * names the field and whose data is the value the caller passed in; the returned UserInfoEntity is
 * not read. Failures go to showError with the logic layer's code and message.
 * submitRealityGirlAuth instead calls RestClient directly and reports through the caller's own
 * consumers. stop unsubscribes both logic objects, hides loading and drops the view, so no execute
 * method should be called after it.
 */
package com.quavovan.app.presentation.presenter;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.BaseViewData;
import com.quavovan.app.view.UICallBackView;
import com.quavovan.app.vo.LocationVO;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人设置相关UI View逻辑接口
 */

public class AccountSettingPresenter extends SafePresenter {
    /**
     * Tags placed in BaseViewData.action so one onCompleted callback can tell which field changed;
     * each tag is set by exactly one update method.
     */
    public static final String UI_ACTION_NICKNAME = "nickname";
    public static final String UI_ACTION_SEX = "sex";
    public static final String UI_ACTION_LOCATION = "location";
    public static final String UI_ACTION_BIRTHDAY = "birthday";
    public static final String UI_ACTION_SIGN = "sign";
    public static final String UI_ACTION_WECHAT = "wechat";

    /**
     * Application context, so keeping it does not hold on to an Activity.
     */
    private Context mContext;
    private UICallBackView mUiCallBack;
    private UserLogic mUserLogic;
    private SmsLogic mSmsLogic;

    public AccountSettingPresenter(UICallBackView callBackView) {
        this.mContext = MyApplication.getContext().getApplicationContext();
        this.mUiCallBack = callBackView;
        mSmsLogic = LogicFactory.getSmsLogic(mContext);
        mUserLogic = LogicFactory.getUserLogic(mContext);
    }
    /**
     * 更新城市
     *
     * @param province 省
     * @param city     市
     */
    public void executeUpdateLocation(final String province, final String city) {
        // Loading is shown before the call; this class calls hideLoading only in stop.
        startLoading();
        mUserLogic.updateCity(province, city, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleLocationUpdated(obj);
            }

            public void handleLocationUpdated(UserInfoEntity obj) {
                BaseViewData resultData = new BaseViewData();
                resultData.action = UI_ACTION_LOCATION;
                // The view gets the province and city the caller sent, wrapped in a LocationVO,
                // rather than values from the returned entity.
                resultData.data = new LocationVO(province, city);
                mUiCallBack.onCompleted(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mUiCallBack.showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新昵称
     *
     * @param nickName 昵称
     */
    public void executeUpdateNickName(final String nickName) {
        startLoading();
        mUserLogic.updateNickName(nickName, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleNickNameUpdated(obj);
            }

            public void handleNickNameUpdated(UserInfoEntity obj) {
                BaseViewData resultData = new BaseViewData();
                resultData.action = UI_ACTION_NICKNAME;
                resultData.data = nickName;
                mUiCallBack.onCompleted(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mUiCallBack.showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新出生日期
     *
     * @param birthday 日期
     */
    public void executeUpdateBirthday(final Long birthday) {
        // A null, zero or negative value returns at once with no loading and no callback, so the
        // view hears nothing for it.
        if (birthday == null || birthday <= 0) {
            return;
        }
        startLoading();
        mUserLogic.updateBirthday(birthday, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleBirthdayUpdated(obj);
            }

            public void handleBirthdayUpdated(UserInfoEntity obj) {
                BaseViewData resultData = new BaseViewData();
                resultData.action = UI_ACTION_BIRTHDAY;
                resultData.data = birthday;
                mUiCallBack.onCompleted(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mUiCallBack.showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新签名
     *
     * @param signature 签名
     */
    public void executeUpdateSignature(final String signature) {
        startLoading();
        mUserLogic.updateSignature(signature, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleSignatureUpdated(obj);
            }

            public void handleSignatureUpdated(UserInfoEntity obj) {
                BaseViewData resultData = new BaseViewData();
                resultData.action = UI_ACTION_SIGN;
                resultData.data = signature;
                mUiCallBack.onCompleted(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mUiCallBack.showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新微信
     *
     * @param wechat 微信号
     */
    public void executeUpdateWechat(final String wechat) {
        startLoading();
        mUserLogic.updateWechat(wechat, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleWechatUpdated(obj);
            }

            public void handleWechatUpdated(UserInfoEntity obj) {
                BaseViewData resultData = new BaseViewData();
                resultData.action = UI_ACTION_WECHAT;
                resultData.data = wechat;
                mUiCallBack.onCompleted(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mUiCallBack.showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新性别
     *
     * @param sex 性别
     */
    public void executeUpdateSex(final int sex) {
        startLoading();
        mUserLogic.updateSex(sex, new LogicCallback<UserInfoEntity>() {
            @Override
            public void onFinish(UserInfoEntity obj) {
                handleSexUpdated(obj);
            }

            public void handleSexUpdated(UserInfoEntity obj) {
                BaseViewData resultData = new BaseViewData();
                resultData.action = UI_ACTION_SEX;
                // The int is boxed into data as an Integer, so readers must cast to Integer, not
                // String.
                resultData.data = sex;
                mUiCallBack.onCompleted(resultData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mUiCallBack.showError(errorCode, errorMsg);
            }
        });
    }


    /**
     * Shows no loading and does not use mUiCallBack; either consumer may be null.
     */
    public void submitRealityGirlAuth(String content, final Consumer<EmptyDataEntity> onSuccess, final Consumer<Throwable> onError) {
        addSubscription(RestClient.getInstance(mContext)
                .submitRealityGirlAuth(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyDataEntity>() {
                    @Override
                    public void accept(EmptyDataEntity entity) throws Exception {
                        handleAuthSuccess(entity);
                    }

                    public void handleAuthSuccess(EmptyDataEntity obj) throws Exception {
                        if (onSuccess != null) {
                            try {
                                // The success consumer gets a new EmptyDataEntity, not the one
                                // from the server, and any exception it throws is printed and
                                // swallowed.
                                onSuccess.accept(new EmptyDataEntity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleAuthFailure(throwable);
                    }

                    public void handleAuthFailure(Throwable e) throws Exception {
                        boolean isHandled = false;
                        // Only an HttpApiException goes to CommonPresenter, which returns true for
                        // statuses -1003 and -1004 after logging out and restarting the app.
                        if (e instanceof HttpApiException) {
                            isHandled = CommonPresenter.checkAndHandleApiException(mContext, (HttpApiException) e);
                        }
                        if (!isHandled) {
                            // An unhandled API error shows its own message; any other throwable
                            // shows a fixed Chinese message asking the user to check the network.
                            String msg = e instanceof HttpApiException ? e.getMessage() : "请检查网络！";
                            ToastUtils.showToast(msg);
                        }

                        // onError is called even when the token handler already acted or a toast
                        // was shown.
                        if (onError != null) {
                            try {
                                onError.accept(e);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }));

    }

    private void startLoading() {
        mUiCallBack.showLoading();
    }

    @Override
    public void stop() {
        super.stop();
        mUserLogic.unsubscribe();
        mSmsLogic.unsubscribe();
        // hideLoading must run before mUiCallBack is cleared on the next line, so this order has
        // to stay.
        mUiCallBack.hideLoading();
        mUiCallBack = null;
    }
}
