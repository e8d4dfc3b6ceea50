package com.quavovan.app.ui.popupwindow;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One target of the share panel: a platform (media), or an in-app target named by otherType.
 */
public class ShareItem {
    /**
     * In-app target: share to the users who follow me.
     */
    public static final int OTHER_TYPE_FOLLOWER = 2;

    public final String name;
    /**
     * Null for an in-app target.
     */
    public final SHARE_MEDIA media;
    /**
     * 0 for a platform.
     */
    public final int otherType;

    public ShareItem(String name, SHARE_MEDIA media) {
        this(name, media, 0);
    }

    public ShareItem(String name, int otherType) {
        this(name, null, otherType);
    }

    private ShareItem(String name, SHARE_MEDIA media, int otherType) {
        this.name = name;
        this.media = media;
        this.otherType = otherType;
    }
}
