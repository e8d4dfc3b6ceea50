/*
 * Routes deep-link URIs to app screens and builds web-page URLs that carry login and client
 * parameters. A URI with the "quavovan" scheme picks its action from the host and reads IDs from
 * query parameters before calling Navigator or LiveService. A URI with the "inappscheme" scheme
 * handles actions coming from web pages. handle() reads the launching activity's intent data and
 * routes it only when HomeActivity already exists; otherwise it opens the splash screen. The class
 * is a lazily created singleton, and it keeps one UserLogic that it creates on the first
 * user-number lookup.
 */
package com.quavovan.app.clientapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.utils.VersionUtils;
import com.quavovan.app.event.CloseActivityEvent;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * app统一外部调用接口，通过mahuafm://uri打开Activity
 */
public class DouHuaClientApi {

    /**
     * Each action value is matched exactly against uri.getHost() in handlePreUri, so the host must
     * match in case and spelling.
     */
    private static final String API_ACTION_APPRENTICE = "apprentice";//：徒弟列表
    private static final String API_ACTION_CHANNEL = "channel";//：频道ID（channelId)
    private static final String API_ACTION_COMMUNITY = "community";//：圈子
    private static final String API_ACTION_FOLLOW = "follow";//:个人主页（uid）
    private static final String API_ACTION_LIVE = "chatliveroom";//:进入房间（roomId
    private static final String API_ACTION_LIVE_ROOM_LIST = "chatroomlist";//:语音聊天列表
    private static final String API_ACTION_MERCY_PAGE = "mercypage";//：大神首页
    private static final String API_ACTION_MHSHOP = "mhshop";//：麻花商城
    private static final String API_ACTION_POST = "post";//:（postId（主贴id）、subPostId（子帖id））语音详情
    private static final String API_ACTION_TASKLIST = "tasklist";//:我的任务列表
    private static final String API_ACTION_USER_AUDIT_PAGE = "userauditpage";//:审核入口
    private static final String API_ACTION_USER_HOME = "userhome";//:个人主页 uid（会员id）、dNo（会员编号））
    /**
     * These actions belong to the second scheme and are matched only in handleApi2.
     */
    private static final String API_2_ACTION_CLOSEWEB = "closeWeb";
    private static final String API_2_ACTION_PHOTO_VERIFY = "photoVerify";//:真人认证拍照，成功后关闭网页

    public static final String API_SCHEME = "quavovan";
    public static final String API_SCHEME_2 = "inappscheme";
    /**
     * Created on the first getInstance() call and reused after that, with no locking.
     */
    private static DouHuaClientApi instance;
    /**
     * Stays null until the first dNo lookup in handleUserHome, and then that same instance is
     * reused.
     */
    private UserLogic mUserLogic;

    public static DouHuaClientApi getInstance() {
        if (instance == null) {
            instance = new DouHuaClientApi();
        }
        return instance;
    }

    private DouHuaClientApi() {
    }

    /**
     * Calls equals on the constant, so a URI with no scheme returns false instead of throwing.
     */
    public boolean isApiScheme(Uri uri) {
        return API_SCHEME.equals(uri.getScheme());
    }

    private boolean isApi2Scheme(Uri uri) {
        return API_SCHEME_2.equals(uri.getScheme());
    }

    /**
     * The order matters: null is dropped first, then the second scheme is checked, so any other
     * scheme is ignored. An unknown host does nothing. A URI with no host throws on the first
     * equals call inside the try, which shows the failure toast.
     */
    public void handlePreUri(Activity activity, Uri uri) {
        if (uri == null) {
            return;
        }
        if (isApi2Scheme(uri)) {
            handleApi2(activity, uri);
            return;
        }
        if (!isApiScheme(uri)) {
            return;
        }
        String action = uri.getHost();
        try {
            if (action.equals(API_ACTION_USER_HOME)) {
                handleUserHome(activity, uri);
            } else if (action.equals(API_ACTION_CHANNEL)) {
                String channelId = uri.getQueryParameter("channelId");
                Navigator.getInstance().gotoChannelDetail(activity, MiscUtil.parseLong(channelId));
            } else if (action.equals(API_ACTION_POST)) {
                String postId = uri.getQueryParameter("postId");
                String subPostId = uri.getQueryParameter("subPostId");
                Navigator.getInstance().gotoVoiceDetail(activity, MiscUtil.parseLong(postId), MiscUtil.parseLong(subPostId), true);
            } else if (action.equals(API_ACTION_TASKLIST)) {
                String taskId = uri.getQueryParameter("taskId");
                Navigator.getInstance().gotoTaskList(activity, MiscUtil.parseLong(taskId));
            } else if (action.equals(API_ACTION_APPRENTICE)) {
                Navigator.getInstance().gotoApprenticeList(activity);
            } else if (action.equals(API_ACTION_COMMUNITY)) {
                Navigator.getInstance().gotoWebPageForCommunity(activity);
            } else if (action.equals(API_ACTION_MERCY_PAGE)) {
                Navigator.getInstance().gotoUserMercy(activity);
            } else if (action.equals(API_ACTION_USER_AUDIT_PAGE)) {
                Navigator.getInstance().gotoPostAuditStart(activity);
            } else if (action.equals(API_ACTION_MHSHOP)) {
                Navigator.getInstance().gotoMaHuaMall(activity);
            } else if (action.equals(API_ACTION_FOLLOW)) {
                // The navigation runs only for positive IDs, so a missing or zero uid does
                // nothing.
                String uid = uri.getQueryParameter("uid");
                long id = MiscUtil.parseLong(uid);
                if (id > 0) {
                    Navigator.getInstance().gotoUserPage(activity, id);
                }
            } else if (action.equals(API_ACTION_LIVE)) {
                String roomId = uri.getQueryParameter("roomId");
                // Long.valueOf throws NumberFormatException when roomId is missing or not numeric.
                // The catch below turns that into a toast, and no room is entered.
                long id = Long.valueOf(roomId);
                LiveService.getInstance().enterRoomNormally(activity, id, 0);
            } else if (action.equals(API_ACTION_LIVE_ROOM_LIST)) {
                Navigator.getInstance().gotoRoomList(activity);
            }
        } catch (Exception e) {
            // The toast shows the exception message, which can be null when the exception has
            // none.
            ToastUtils.showToast("调用失败，" + e.getMessage());
        }
    }

    private void handleApi2(Activity activity, @NonNull Uri uri) {
        String action = uri.getHost();
        try {
            if (action.equals(API_2_ACTION_CLOSEWEB)) {
                // This does not close anything directly: it posts an event naming WebPageActivity,
                // and EventBus subscribers do the closing.
                EventBus.getDefault().post(new CloseActivityEvent(WebPageActivity.class));
            } else if (action.equals(API_2_ACTION_PHOTO_VERIFY)) {
                Navigator.getInstance().gotoPhotoVerify(activity);
            }
        } catch (Exception e) {
            ToastUtils.showToast("调用失败，" + e.getMessage());
        }
    }

    /**
     * Parses the string and sends the result through the same dispatch as an already parsed Uri.
     */
    public void handlePreUri(Activity activity, String preUri) {
        handlePreUri(activity, android.net.Uri.parse(preUri));
    }

    /**
     * When HomeActivity is not running, only the activity is passed to gotoSplash, and this method
     * does not dispatch the URI.
     */
    public void handle(Activity activity) {
        Uri uri = activity.getIntent().getData();
        if (null == uri)
            return;

        if (AndroidUtil.isActivityExistForCurrentApp(activity, HomeActivity.class)) {
            handlePreUri(activity, uri);
        } else {
            Navigator.getInstance().gotoSplash(activity);
        }
    }

    /**
     * A uid in the URI takes priority. Only when uid is missing is dNo used, and that path
     * resolves the uid asynchronously, so navigation happens later in the callback.
     */
    private void handleUserHome(final Activity activity, Uri uri) {
        String uid = uri.getQueryParameter("uid");
        if (uid != null) {
            try {
                Navigator.getInstance().gotoUserPage(activity, MiscUtil.parseLong(uid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            String dno = uri.getQueryParameter("dNo");
            long dNo = MiscUtil.parseLong(dno);
            if (dNo > 0) {
                try {
                    if (null == mUserLogic) {
                        mUserLogic = LogicFactory.getUserLogic(MyApplication.getContext());
                    }
                    // The callback navigates only when the result is non-null and has a positive
                    // uid. Errors are ignored, so a failed lookup shows nothing to the user.
                    mUserLogic.getUidByDNo(dNo, new LogicCallback() {
                        @Override
                        public void onFinish(Object o) {
                            UserSimpleInfoEntity userSimpleInfoEntity = (UserSimpleInfoEntity) o;
                            if (null != userSimpleInfoEntity && userSimpleInfoEntity.uid > 0) {
                                Navigator.getInstance().gotoUserPage(activity, userSimpleInfoEntity.uid, null, null);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Appends "?" when the URL has no query, or "&" when it does. The uid follows with no leading
     * "&" and each later parameter adds its own. A parameter is added only when the original URL
     * lacks it. For example, a URL with no query, uid 5 and token t becomes
     * "…?uid=5&token=t&clienttype=2&clientver=<version>&apptype=douhua". With no uid, the result
     * reads "…?&token=t…".
     */
    public static String getFullUrl(Context context, String url) {
        Long uid = AuthManager.getLoginedUserUid(context);
        AuthManager.getInstance(context);
        String token = AuthManager.getToken(context);
        int clienttype = 2;
        String apptype = "douhua";
        if (url.indexOf("?") == -1) {
            url = url + "?";
        } else {
            url = url + "&";
        }
        // The URL is parsed after the separator is added but before any new parameter, so these
        // checks see only the caller's own query.
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("uid") == null) {
            if (uid != null) {
                url += "uid=" + uid;
            }
        }
        if (uri.getQueryParameter("token") == null) {
            if (token != null) {
                url += "&token=" + token;
            }
        }
        if (uri.getQueryParameter("clienttype") == null) {
            url += "&clienttype=" + clienttype;
        }
        if (uri.getQueryParameter("clientver") == null) {
            url += "&clientver=" + VersionUtils.getAppVersionName(context);
        }
        if (uri.getQueryParameter("apptype") == null) {
            url += "&apptype=" + apptype;
        }
        // env=test is added only in debug builds, and only when the caller has not set env.
        if (uri.getQueryParameter("env") == null) {
            if (MyApplication.getApplication().isDebug()) {
                url += "&env=test";
            }
        }
        return url;
    }
}
