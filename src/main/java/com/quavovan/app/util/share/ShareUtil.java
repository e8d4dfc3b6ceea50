/*
 * Shares a post or a reply through a Umeng ShareAction. The share text comes from describe, and
 * the image is the post's cover or else its avatar, whichever is a web URL first. On success the
 * listener reports an analytics event and calls PostLogic.postShare, whose answer reaches the
 * caller's callback; a platform error calls callback.onError(-1, "分享失败"), and a cancel is only
 * logged.
 */
package com.quavovan.app.util.share;

import android.app.Activity;

import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.util.UrlUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a post through the Umeng share API; a finished share is reported to the server, whose
 * answer (with any reward) goes to the callback.
 */
public class ShareUtil {

    private static final String LOG_TAG = "[ShareUtil] ";

    public static void sharePost(SHARE_MEDIA media, Activity activity, PostEntity post, long uid,
                                 LogicCallback<PostShareResultEntity> callback) {
        share(media, activity, post, describe(post), uid, callback);
    }

    /** Shares a reply, introduced by the post it belongs to. */
    public static void shareSubPost(SHARE_MEDIA media, Activity activity, PostEntity mainPost, PostEntity subPost, long uid,
                                    LogicCallback<PostShareResultEntity> callback) {
        // Uses the reply's own nickname and the main post's description; a reply by Ann under a
        // post titled Rain gives Ann回复了「Rain」.
        String text = StringUtils.ensureNotEmpty(subPost.getNickName()) + "回复了「" + describe(mainPost) + "」";
        share(media, activity, subPost, text, uid, callback);
    }

    private static String describe(PostEntity post) {
        // Falls back from the title to the content, then to nickname + "的声音" when both are empty.
        if (StringUtils.isNotEmpty(post.title)) {
            return post.title;
        }
        if (StringUtils.isNotEmpty(post.content)) {
            return post.content;
        }
        return StringUtils.ensureNotEmpty(post.getNickName()) + "的声音";
    }

    private static void share(final SHARE_MEDIA media, final Activity activity, final PostEntity post, String text,
                              final long uid, final LogicCallback<PostShareResultEntity> callback) {
        ShareAction action = new ShareAction(activity).setPlatform(media).withText(text);
        // The cover is used only when it is a web URL. When neither the cover nor the avatar is
        // one, the share goes out as text only.
        String image = UrlUtils.isWebUrl(post.coverUrl) ? post.coverUrl : post.avatarUrl;
        if (UrlUtils.isWebUrl(image)) {
            action.withMedia(new UMImage(activity, image));
        }
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.d2(LOG_TAG, "start sharing post " + post.postId + " to " + platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The event carries the uid passed in by the caller, not the post's author.
                ReportUtil.reportEvent(activity, "post_share_success", "uid", String.valueOf(uid));
                // The server report uses the shared post, which is the reply for shareSubPost.
                new PostLogic(activity).postShare(post.postId, callback);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Logger.d2(LOG_TAG, "share failed: " + t);
                // Every platform error reaches the callback with code -1 and the same fixed
                // message.
                callback.onError(-1, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // A cancel calls no callback method, so a caller waiting on the callback gets no
                // answer.
                Logger.d2(LOG_TAG, "share cancelled");
            }
        }).share();
    }
}
