/*
 * Provides one static method per logic class, and each call constructs a fresh instance with its
 * own CompositeDisposable. A caller must keep the returned object and call unsubscribe on that
 * same instance. A second get call yields a different object, so unsubscribing it clears none of
 * the first one's requests.
 */
package com.quavovan.app.logic;

import android.content.Context;

import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.logic.pay.PayLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.logic.upload.MediaUploadLogic;

/**
 * Builds a new logic object per call, so that one screen's unsubscribe never cancels another's
 * requests.
 */
public class LogicFactory {

    /**
     * Nothing is cached, so calling this twice gives two objects whose pending requests are
     * tracked separately.
     */
    public static UserLogic getUserLogic(Context context) {
        return new UserLogic(context);
    }

    public static SmsLogic getSmsLogic(Context context) {
        return new SmsLogic(context);
    }

    public static PostLogic getPostLogic(Context context) {
        return new PostLogic(context);
    }

    public static ChannelLogic getChannelLogic(Context context) {
        return new ChannelLogic(context);
    }

    public static StoreLogic getStoreLogic(Context context) {
        return new StoreLogic(context);
    }

    public static WalletLogic getWalletLogic(Context context) {
        return new WalletLogic(context);
    }

    public static TaskLogic getTaskLogic(Context context) {
        return new TaskLogic(context);
    }

    public static BoxLogic getBoxLogic(Context context) {
        return new BoxLogic(context);
    }

    public static SystemLogic getSystemLogic(Context context) {
        return new SystemLogic(context);
    }

    public static AdInfoLogic getAdInfoLogic(Context context) {
        return new AdInfoLogic(context);
    }

    /**
     * Constructing an ApiLogic reloads the static isApiDebug flag from settings, so each call here
     * rereads that preference and overwrites the shared value.
     */
    public static ApiLogic getApiLogic(Context context) {
        return new ApiLogic(context);
    }

    public static PayLogic getPayLogic(Context context) {
        return new PayLogic(context);
    }

    public static LiveLogic getLiveLogic(Context context) {
        return new LiveLogic(context);
    }

    public static FileUploadLogic getFileUploadLogic(Context context) {
        return new FileUploadLogic(context);
    }

    public static MediaUploadLogic getMediaUploadLogic(Context context) {
        return new MediaUploadLogic(context);
    }
}
