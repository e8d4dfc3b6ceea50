package com.quavovan.app.cache;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.entity.SysMessageListEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.remind.AllMessageRemindEvent;
import com.quavovan.app.event.remind.IfNeedShowMineTipEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.util.CityUtils;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.rx.RxUtil;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * In-memory state of the signed-in user that several screens share: red points, the audit list
 * handed to the audit screen, the WeChat login in progress, and the system-message check.
 */
public class UserCacheManager {

    private static final String LOG_TAG = "[UserCacheManager] ";

    /** The system messages are asked for at most once a minute per user. */
    private static final long SYS_MSG_CHECK_INTERVAL = 60 * 1000L;

    private static UserCacheManager instance;

    /** Set while a WeChat authorization is running, so its result is not taken twice. */
    public boolean isWeixinLoginProcessing = false;

    /** The posts to audit, fetched by the home screen for the audit screen. */
    public List<PostEntity> userAuditPostList;

    private boolean hasTaskRewardable = false;

    private long mSysMsgCheckUid;
    private long mSysMsgCheckTime;
    private Disposable mSysMsgSubscription;

    public static synchronized UserCacheManager getInstance() {
        if (instance == null) {
            instance = new UserCacheManager();
        }
        return instance;
    }

    /** The located province and city, e.g. "广东 深圳"; empty when unknown. */
    public String getLocationInfo() {
        return CityUtils.getLocationName(MyApplication.getContext(),
                PrefUtil.getString("location_province", ""), PrefUtil.getString("location_city", ""));
    }

    public void setHasTaskRewardable(boolean hasTaskRewardable) {
        this.hasTaskRewardable = hasTaskRewardable;
        EventBus.getDefault().post(new IfNeedShowMineTipEvent(needShowMineTaskTip() || needShowMineApprenticeTip()));
    }

    /** A task reward is waiting to be received. */
    public boolean needShowMineTaskTip() {
        return hasTaskRewardable;
    }

    /** The apprentice page has not been opened from the home screen today. */
    public boolean needShowMineApprenticeTip() {
        return !DateUtil.formatDate(new Date()).equals(PreferenceUtils.getString("show_home_do_task_date", ""));
    }

    /**
     * Checks the server for new system messages, at most once a minute for the same user; a new
     * one posts AllMessageRemindEvent. Returns whether a check was started, so the caller can
     * refresh its unread counts too.
     */
    public boolean checkSysMsgUnreadCount(long uid) {
        if (uid <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (uid == mSysMsgCheckUid && now - mSysMsgCheckTime < SYS_MSG_CHECK_INTERVAL) {
            return false;
        }
        mSysMsgCheckUid = uid;
        mSysMsgCheckTime = now;
        fetchSysMsg(uid);
        return true;
    }

    /** The same check, without waiting for the minute to pass. */
    public boolean checkSysMsgUnreadCountImmediately(long uid) {
        mSysMsgCheckTime = 0;
        return checkSysMsgUnreadCount(uid);
    }

    private void fetchSysMsg(long uid) {
        RxUtil.destroyDisposable(mSysMsgSubscription);
        UserInfo userInfo = RepositoryFactory.createUserInfoRepository().get(uid);
        String context = userInfo == null ? null : userInfo.getSysMsgContext();
        mSysMsgSubscription = RestClient.getInstance(MyApplication.getContext()).sysMsgList(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SysMessageListEntity>() {
                    @Override
                    public void accept(SysMessageListEntity result) {
                        if (result != null && result.list != null && !result.list.isEmpty()) {
                            EventBus.getDefault().post(new AllMessageRemindEvent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d2(LOG_TAG, "system message check failed: " + throwable);
                    }
                });
    }

    /** Forgets the user's state. */
    public void onLogout() {
        RxUtil.destroyDisposable(mSysMsgSubscription);
        mSysMsgCheckUid = 0;
        mSysMsgCheckTime = 0;
        hasTaskRewardable = false;
        userAuditPostList = null;
        isWeixinLoginProcessing = false;
    }

    public void onDestroy() {
        RxUtil.destroyDisposable(mSysMsgSubscription);
    }
}
