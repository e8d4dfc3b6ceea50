package com.quavovan.app.util;

import android.content.Context;
import android.net.Uri;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.repository.RepositoryFactory;

public class UserUtils {

    /** Identity bit of an official account. */
    private static final long IDENTITY_OFFICIAL = 0x0001;

    /** Mercy needed for each tree stage after the first. */
    private static final long[] MERCY_LEVELS = {100, 1000, 10000};
    private static final int[] MERCY_ICONS = {
            R.drawable.ic_mercy_tree_1, R.drawable.ic_mercy_tree_2,
            R.drawable.ic_mercy_tree_3, R.drawable.ic_mercy_tree_4};

    /** True for an avatar hosted by WeChat or QQ, which has to be uploaded to our server first. */
    public static boolean isThirdIconUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.endsWith("qlogo.cn") || host.endsWith("qpic.cn"));
    }

    /**
     * A size-limited copy of one of our avatars, through the image service's imageView2 query.
     * Third-party and local URLs are returned unchanged.
     */
    public static String getAvatarUrl(String url, int size) {
        if (!UrlUtils.isWebUrl(url) || isThirdIconUrl(url) || url.contains("?")) {
            return StringUtils.ensureNotEmpty(url);
        }
        return url + "?imageView2/1/w/" + size + "/h/" + size;
    }

    public static String getAvatarUrl150(String url) {
        return getAvatarUrl(url, 150);
    }

    /** 1 is male, 0 female. */
    public static String getSexText(Context context, int sex) {
        return sex == 1 ? "男" : sex == 0 ? "女" : "";
    }

    public static boolean isOfficial(long identity) {
        return (identity & IDENTITY_OFFICIAL) == IDENTITY_OFFICIAL;
    }

    /** The tree icon for an amount of mercy: stage 1 below 100, then 100, 1000 and 10000. */
    public static int getMercyIconRes(long mercy) {
        int level = 0;
        while (level < MERCY_LEVELS.length && mercy >= MERCY_LEVELS[level]) {
            level++;
        }
        return MERCY_ICONS[level];
    }

    /**
     * Another user's card shows a red point while that user's latest post is newer than the one
     * recorded as seen (UserInfo.postIdForRedPoint).
     */
    public static boolean hasNewPostForRedPoint(long localUid, long uid, long recentlyPostId) {
        if (uid <= 0 || uid == localUid || recentlyPostId <= 0) {
            return false;
        }
        Long seenPostId = RepositoryFactory.createUserInfoRepository().get(uid).getPostIdForRedPoint();
        return seenPostId == null || recentlyPostId > seenPostId;
    }
}
