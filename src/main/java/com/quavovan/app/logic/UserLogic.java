/*
 * Wraps the account endpoints of the REST client. Each public method builds the request and hands
 * it, with a callback, to addSubscription from BaseLogic. Requests that log in or change the
 * profile add a doOnNext step. That step writes the answer into the local Account table,
 * AuthManager or preferences before any callback runs, so callbacks and listeners see the stored
 * state. Login, logout and follow changes post EventBus events after success, and passwords are
 * sent as MD5 hex. The only instance state is the follow-list paging cursor, so one instance pages
 * one follow list at a time.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.entity.BindThirdAccountStatusEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.FollowListEntity;
import com.quavovan.app.data.entity.MercyInfoEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.UserInfoResultEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.apprentice.AccountGetInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.AccountInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeBaseInfoEntity;
import com.quavovan.app.data.entity.apprentice.ApprenticeInfoListEntity;
import com.quavovan.app.data.entity.apprentice.CheckIsCanInputInviteCodeResultEntity;
import com.quavovan.app.data.entity.newer.IsMobileUsedResultEntity;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.FollowEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.log.Logger;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.preference.PreferenceKeys;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * The user's account: login and logout (the uid and token go to {@link AuthManager}, the profile
 * to the local Account table), registration, third-party binding, profile updates and follows.
 */
public class UserLogic extends BaseLogic {
    private static final String LOG_TAG = "[UserLogic] ";
    public static final String LOGIN_TYPE_WECHAT = "wechat";
    public static final String LOGIN_TYPE_QQ = "qq";
    /**
     * follow list types of {@link #loadFollowList}
     */
    public static final int FOLLOW_TYPE_FOLLOWS = 1;
    /**
     * The follow-list code checks only for FOLLOW_TYPE_FOLLOWERS, so any other type value loads
     * follows.
     */
    public static final int FOLLOW_TYPE_FOLLOWERS = 2;
    /**
     * Page size sent with every follow-list request.
     */
    private static final int FOLLOW_PAGE_SIZE = 20;

    /**
     * Cursor from the last follow-list answer. Null asks for the first page. One cursor serves
     * both list types, so switching type should come with isRefresh true.
     */
    private String mFollowContext;

    public UserLogic(Context context) {
        super(context);
    }

    // ---------------- local account ----------------

    public Long getLocalUid() {
        // AuthManager holds the uid. Callers treat a value above 0 as logged in.
        return AuthManager.getLoginedUserUid(mContext);
    }

    public boolean isLogin() {
        return getLocalUid() > 0;
    }

    public boolean isUserSelf(long uid) {
        // The uid > 0 check means a logged-out uid of 0 never counts as the user's own, even when
        // the local uid is also 0.
        return uid > 0 && uid == getLocalUid();
    }

    /**
     * The logged-in user's stored account, or null when logged out.
     */
    public Account loadLocalAccount() {
        long uid = getLocalUid();
        // A logged-out user has no account to read, so the repository is not asked.
        if (uid <= 0) {
            return null;
        }
        try {
            return RepositoryFactory.createAccountRepository().getByUid(uid);
        } catch (Exception e) {
            // A repository failure is logged and returned as null, so callers see the same result
            // as when logged out.
            Logger.e(LOG_TAG, e);
            return null;
        }
    }

    public static void saveLocalAccount(Account account) {
        // An account with no uid is dropped without a write. insertOrReplace overwrites the stored
        // row for the same account.
        if (account != null && account.getUid() != null) {
            RepositoryFactory.createAccountRepository().insertOrReplace(account);
        }
    }

    public void updateLocalAccount(Account account) {
        saveLocalAccount(account);
    }

    /**
     * Copies the server's profile into the stored account of that uid, creating it if needed.
     */
    private static Account mergeAccount(UserInfoEntity info, Long roomId) {
        // The stored row is read first, so fields this method does not set survive the merge. The
        // room id is one of them when roomId is null.
        Account account = RepositoryFactory.createAccountRepository().getByUid(info.uid);
        if (account == null) {
            account = new Account();
            account.setUid(info.uid);
        }
        account.setDNo(info.dNo);
        account.setNickName(info.nickName);
        account.setAvatarUrl(info.avatarUrl);
        account.setSex(info.sex);
        account.setBirthday(info.birthday);
        account.setSign(info.sign);
        account.setMobile(info.mobile);
        account.setWechat(info.wechat);
        account.setProvince(info.province);
        account.setCity(info.city);
        // The server's level is narrowed to int for the Account field.
        account.setLevel((int) info.level);
        account.setMercy(info.mercy);
        account.setIdentity(info.identity);
        account.setCreateTime(info.createTime);
        // A null roomId keeps the stored room. updateAccount passes null because its answer
        // carries no room.
        if (roomId != null) {
            account.setRoomId(roomId);
        }
        saveLocalAccount(account);
        return account;
    }

    // ---------------- login, register, logout ----------------

    public void login(String phone, String password, LogicCallback<AccountDataEntity> callback) {
        // The password never leaves the device as typed, only as its MD5 hex.
        loginWith(mRestClient.login(params("phone", phone, "pass", md5(password))), callback);
    }

    public void loginByWechat(String code, String inviteChannel, LogicCallback<AccountDataEntity> callback) {
        // WeChat login sends an authorisation code, while QQ login sends an access token and
        // openId. Both go to thirdLogin, told apart by loginType.
        loginWith(mRestClient.thirdLogin(params("loginType", LOGIN_TYPE_WECHAT, "code", code,
                "inviteChannel", inviteChannel)), callback);
    }

    public void loginByQQ(String accessToken, String openId, String inviteChannel,
                          LogicCallback<AccountDataEntity> callback) {
        loginWith(mRestClient.thirdLogin(params("loginType", LOGIN_TYPE_QQ, "accessToken", accessToken,
                "openId", openId, "inviteChannel", inviteChannel)), callback);
    }

    public void register(String phone, String password, String code, String inviteChannel,
                         LogicCallback<AccountDataEntity> callback) {
        // Registration answers like a login and goes through loginWith, so the new account is
        // stored and logged in at once.
        loginWith(mRestClient.register(params("phone", phone, "pass", md5(password), "code", code,
                "inviteChannel", inviteChannel)), callback);
    }

    public void resetPassword(String phone, String password, String code, LogicCallback<EmptyDataEntity> callback) {
        // resetPassword stores nothing and does not touch the login state. The user logs in
        // afterwards with login.
        addSubscription(mRestClient.resetPassword(params("phone", phone, "pass", md5(password), "code", code)), callback);
    }

    /**
     * Stores the uid, token and account of a login answer before the callback, then posts
     * {@link LoginEvent}.
     */
    private void loginWith(Observable<AccountDataEntity> observable, final LogicCallback<AccountDataEntity> callback) {
        // doOnNext runs on each answer before the callback below, so the storage steps finish
        // before LoginEvent or the caller's onFinish.
        addSubscription(observable.doOnNext(new Consumer<AccountDataEntity>() {
            @Override
            public void accept(AccountDataEntity data) {
                // Throwing inside doOnNext ends the stream in an error. Nothing is stored, no
                // LoginEvent is posted and the caller's onFinish is not reached.
                if (data.accountInfo == null || data.tokenInfo == null) {
                    throw new IllegalStateException("login answer without account or token");
                }
                mergeAccount(data.accountInfo, data.roomId);
                PrefUtil.setBoolean(PreferenceKeys.LIVE_CAN_LIVE, data.canOpenLive);
                // AuthManager gets the uid last. Once the uid is readable, the Account row that
                // loadLocalAccount looks up already exists.
                AuthManager.getInstance(mContext).login(data.accountInfo.uid, data.tokenInfo.token);
            }
        }), new LogicCallback<AccountDataEntity>() {
            @Override
            public void onFinish(AccountDataEntity data) {
                // The event goes out before the caller's callback. Listeners such as other screens
                // refresh against the stored login first.
                EventBus.getDefault().post(new LoginEvent());
                if (callback != null) {
                    callback.onFinish(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Leaves the live room while the token is still valid, logs out on the server, then forgets the
     * uid and token and posts {@link LogoutEvent}. On an error the user stays logged in.
     */
    public void logout(final LogicCallback<Boolean> callback) {
        // sendLogout is run from the Runnable handed to quitLiveRoom. The server call is made from
        // that Runnable, not directly here.
        LiveService.getInstance().quitLiveRoom(new Runnable() {
            @Override
            public void run() {
                sendLogout(callback);
            }
        });
    }

    private void sendLogout(final LogicCallback<Boolean> callback) {
        addSubscription(mRestClient.logout(), new LogicCallback<Boolean>() {
            @Override
            public void onFinish(Boolean data) {
                // AuthManager is cleared before the event and the callback, so anything they
                // trigger already sees isLogin() as false.
                AuthManager.getInstance(mContext).logout();
                EventBus.getDefault().post(new LogoutEvent());
                if (callback != null) {
                    callback.onFinish(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On error AuthManager is left alone. The uid and token stay, and the caller
                // decides whether to retry.
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Reloads the logged-in user's account from the server into the local table.
     */
    public void refreshUserInfo(LogicCallback<AccountDataEntity> callback) {
        addSubscription(mRestClient.getUserInfoByToken().doOnNext(new Consumer<AccountDataEntity>() {
            @Override
            public void accept(AccountDataEntity data) {
                // An answer for a uid other than the current local uid is ignored, for example
                // when the user changed while the request ran. The local row then stays as it was.
                if (data.accountInfo != null && data.accountInfo.uid == getLocalUid()) {
                    mergeAccount(data.accountInfo, data.roomId);
                    PrefUtil.setBoolean(PreferenceKeys.LIVE_CAN_LIVE, data.canOpenLive);
                }
            }
        }), callback);
    }

    /**
     * Sends the profile that completes a new account.
     *
     * @param isCompleted whether the account is complete afterwards (status normal)
     */
    public void completeRegister(boolean isCompleted, final String nickName, final Integer sex, final String avatarUrl,
                                 final String province, final String city, LogicCallback<EmptyDataEntity> callback) {
        // The profile goes as a JSON string body built here, not through params.
        JSONObject json = new JSONObject();
        json.put("nickName", nickName);
        json.put("sex", sex);
        json.put("avatarUrl", avatarUrl);
        json.put("province", province);
        json.put("city", city);
        // isCompleted picks the status field: true sends STATUS_NORMAL and false sends
        // STATUS_IMPERFECT.
        json.put("status", isCompleted ? UserInfoEntity.STATUS_NORMAL : UserInfoEntity.STATUS_IMPERFECT);
        addSubscription(mRestClient.accountCompleteRegister(json.toJSONString()).doOnNext(new Consumer<EmptyDataEntity>() {
            @Override
            public void accept(EmptyDataEntity data) {
                // After success the same fields are copied into the stored account, if one exists.
                // The status is not stored locally.
                Account account = loadLocalAccount();
                if (account != null) {
                    account.setNickName(nickName);
                    account.setSex(sex);
                    account.setAvatarUrl(avatarUrl);
                    account.setProvince(province);
                    account.setCity(city);
                    saveLocalAccount(account);
                }
            }
        }), callback);
    }

    public void finishNewerProcessStep(int step, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.accountFinishNewerProcessStep(step), callback);
    }

    public void destroyAccount(LogicCallback<EmptyDataEntity> callback) {
        // Sends the current uid and token with the request. Local login state is not changed here.
        addSubscription(mRestClient.destroyAccountStatus(params("uid", getLocalUid(),
                "accessToken", AuthManager.getToken(mContext), "needDataCopy", 0)), callback);
    }

    // ---------------- mobile and third-party accounts ----------------

    public void checkIfMobileUsed(String mobile, LogicCallback<IsMobileUsedResultEntity> callback) {
        addSubscription(mRestClient.checkIfMobileUsed(mobile), callback);
    }

    /**
     * @param password the new login password, or null to keep the current one
     */
    public void bindMobile(String mobile, String code, String password, LogicCallback<EmptyDataEntity> callback) {
        // md5 would fail on null text, so a null password is passed as null instead of being
        // hashed.
        addSubscription(mRestClient.bindMobile(params("mobile", mobile, "code", code,
                "pass", password == null ? null : md5(password))), callback);
    }

    public void finishBindMobileTask(long mobile, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.finishBindMobileTask(mobile), callback);
    }

    public void bindWechat(String code, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.accountBindWechat(code), callback);
    }

    public void unbindWeChatAccount(String code, LogicCallback<EmptyDataEntity> callback) {
        // Unbinding sends the login type constant along with the code.
        addSubscription(mRestClient.accountUnBindWechat(code, LOGIN_TYPE_WECHAT), callback);
    }

    public void bindQQ(String accessToken, String openId, LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.accountBindQQ(accessToken, openId), callback);
    }

    public void unbindQQAccount(String accessToken, String openId, LogicCallback<EmptyDataEntity> callback) {
        // As with WeChat, the QQ unbind carries its login type constant.
        addSubscription(mRestClient.accountUnBindQQ(accessToken, openId, LOGIN_TYPE_QQ), callback);
    }

    public void getBindThirdAccountStatus(LogicCallback<BindThirdAccountStatusEntity> callback) {
        addSubscription(mRestClient.acountBindThirdAccountStatus(params("uid", getLocalUid(),
                "accessToken", AuthManager.getToken(mContext))), callback);
    }

    // ---------------- profile ----------------

    public void updateNickName(String nickName, LogicCallback<UserInfoEntity> callback) {
        // Each profile setter sends only the fields it changes. updateAccount then stores the
        // profile the server answers, not the value sent.
        updateAccount(params("nickName", nickName), callback);
    }

    public void updateSex(int sex, LogicCallback<UserInfoEntity> callback) {
        updateAccount(params("sex", sex), callback);
    }

    public void updateBirthday(Long birthday, LogicCallback<UserInfoEntity> callback) {
        updateAccount(params("birthday", birthday), callback);
    }

    public void updateSignature(String signature, LogicCallback<UserInfoEntity> callback) {
        updateAccount(params("sign", signature), callback);
    }

    public void updateWechat(String wechat, LogicCallback<UserInfoEntity> callback) {
        updateAccount(params("wechat", wechat), callback);
    }

    public void updateCity(String province, String city, LogicCallback<UserInfoEntity> callback) {
        // Province and city go in one request, so they change together.
        updateAccount(params("province", province, "city", city), callback);
    }

    public void updateAvatarUrl(String avatarUrl, LogicCallback<UserInfoEntity> callback) {
        updateAccount(params("avatarUrl", avatarUrl), callback);
    }

    /**
     * Sends the changed fields; the profile the server answers goes into the local account.
     */
    private void updateAccount(Map<String, String> fields, LogicCallback<UserInfoEntity> callback) {
        addSubscription(mRestClient.updateAccount(fields).doOnNext(new Consumer<UserInfoEntity>() {
            @Override
            public void accept(UserInfoEntity info) {
                // The profile is merged only when the answer is for the logged-in uid. Another
                // user's profile never lands in the local table.
                if (info.uid > 0 && info.uid == getLocalUid()) {
                    // null keeps the stored room id, because this answer has none.
                    mergeAccount(info, null);
                }
            }
        }), callback);
    }

    public void getUserInfo(long uid, LogicCallback<UserInfoResultEntity> callback) {
        addSubscription(mRestClient.userInfo(uid), callback);
    }

    public void getUidByDNo(long dNo, LogicCallback<UserSimpleInfoEntity> callback) {
        addSubscription(mRestClient.getUidByDNo(dNo), callback);
    }

    public void getMercyInfo(LogicCallback<MercyInfoEntity> callback) {
        addSubscription(mRestClient.userMyMercy(params()), callback);
    }

    // ---------------- follows ----------------

    public void isFollowedUser(long uid, LogicCallback<Boolean> callback) {
        // Asks for the status of the local user toward uid, then reduces the list answer to a
        // single Boolean.
        addSubscription(mRestClient.getFollowStatus(getLocalUid(), uid).map(new Function<List<Boolean>, Boolean>() {
            @Override
            public Boolean apply(List<Boolean> status) {
                // An empty list, or a first element that is false or null, gives false. Only a
                // first element equal to TRUE gives true.
                return !status.isEmpty() && Boolean.TRUE.equals(status.get(0));
            }
        }), callback);
    }

    /**
     * Follows or unfollows the user, then posts {@link FollowEvent}.
     */
    public void updateFollowStatus(final long uid, final boolean follow, final LogicCallback<UserFollowResultEntity> callback) {
        // follow true adds the follow and false cancels it, and both answer with the same entity
        // type.
        Observable<UserFollowResultEntity> request = follow ? mRestClient.addUserFollow(uid) : mRestClient.cancelUserFollow(uid);
        addSubscription(request, new LogicCallback<UserFollowResultEntity>() {
            @Override
            public void onFinish(UserFollowResultEntity data) {
                // The event carries the uid and the new state. It is posted only on success and
                // before the caller's onFinish.
                EventBus.getDefault().post(new FollowEvent(uid, follow));
                if (callback != null) {
                    callback.onFinish(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Pages the logged-in user's follows or followers; a refresh starts from the first page.
     *
     * @param type {@link #FOLLOW_TYPE_FOLLOWS} or {@link #FOLLOW_TYPE_FOLLOWERS}
     */
    public void loadFollowList(int type, boolean isRefresh, LogicCallback<FollowListEntity> callback) {
        if (isRefresh) {
            // A refresh forgets the cursor, so the request asks for the first page.
            mFollowContext = null;
        }
        Long uid = getLocalUid();
        Observable<FollowListEntity> request = type == FOLLOW_TYPE_FOLLOWERS
                ? mRestClient.getFollowers(uid, FOLLOW_PAGE_SIZE, mFollowContext)
                : mRestClient.getFollows(uid, FOLLOW_PAGE_SIZE, mFollowContext);
        addSubscription(request.doOnNext(new Consumer<FollowListEntity>() {
            @Override
            public void accept(FollowListEntity data) {
                // The cursor is saved before the callback runs. For example, a first call sends
                // null and gets context c1, and the next non-refresh call sends c1 for the
                // following page.
                mFollowContext = data.context;
            }
        }), callback);
    }

    // ---------------- invites and apprentices ----------------

    public void getPresetMasterInviteCode(LogicCallback<AccountGetInviteCodeResultEntity> callback) {
        addSubscription(mRestClient.accountGetPresetMasterInviteCode(params()), callback);
    }

    public void setInviteCode(String inviteCode, LogicCallback<AccountInputInviteCodeResultEntity> callback) {
        addSubscription(mRestClient.accountInputInviteCode(inviteCode), callback);
    }

    public void checkIsCanInputInviteCode(LogicCallback<CheckIsCanInputInviteCodeResultEntity> callback) {
        addSubscription(mRestClient.checkIsCanInputInviteCode(params()), callback);
    }

    public void getApprenticeBaseInfo(LogicCallback<ApprenticeBaseInfoEntity> callback) {
        addSubscription(mRestClient.userApprenticeInfos(params()), callback);
    }

    public void getApprentices(int size, String context, LogicCallback<ApprenticeInfoListEntity> callback) {
        addSubscription(mRestClient.getUserApprentices(size, context), callback);
    }

    /**
     * Passwords travel as the hex MD5 of their UTF-8 bytes.
     */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads to 32
            // hex digits. A digest starting with byte 0x0a would otherwise print as 31 digits and
            // lose its leading zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers of md5 need no try block.
            throw new IllegalStateException(e);
        }
    }
}
