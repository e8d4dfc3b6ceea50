/*
 * Lays the ShareItems out as equal-width columns in the shared bottom-menu layout, switched to
 * horizontal, under a title. Taps go through onClickItem, which splits on item.media. A platform
 * item calls onShare and keeps the panel open; an in-app item closes the panel first and then
 * calls onShareOther. With no listener set, a tap does nothing and does not close the panel
 * either. The static lists start from the same four platform items, and one of them adds the
 * followers target.
 */
package com.quavovan.app.ui.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share panel. A platform tap asks the listener to share and leaves the panel open until
 * the caller dismisses it; an in-app target closes the panel first.
 */
public class PopupShare extends CommonPopupWindow {

    public interface ActionListener {
        void onShare(SHARE_MEDIA media);

        void onShareOther(ShareItem shareItem);
    }

    private ActionListener mActionListener;

    /**
     * @param title shown above the items; null shows "分享到"
     */
    public PopupShare(Activity activity, List<ShareItem> items, String title) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom_menu_panel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tv_menu_title)).setText(title == null ? "分享到" : title);
        LinearLayout vgItems = (LinearLayout) root.findViewById(R.id.vg_menu_items);
        // Horizontal so the zero-width, weight-1 items below share the row equally; e.g. five
        // items each take a fifth.
        vgItems.setOrientation(LinearLayout.HORIZONTAL);
        for (final ShareItem item : items) {
            TextView itemView = new TextView(activity);
            itemView.setText(item.name);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, 24, 0, 24);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(item);
                }
            });
            vgItems.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.findViewById(R.id.tv_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void onClickItem(ShareItem item) {
        // Without a listener, item taps are ignored and the panel stays open; only cancel closes
        // it.
        if (mActionListener == null) {
            return;
        }
        // A non-null media is what marks a platform item; ShareItem's in-app constructor leaves it
        // null.
        if (item.media != null) {
            mActionListener.onShare(item.media);
        } else {
            dismiss();
            mActionListener.onShareOther(item);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Builds a fresh list on each call, so the public getters can append to it without affecting
     * each other.
     */
    private static List<ShareItem> platformItems() {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem("微信", SHARE_MEDIA.WEIXIN));
        items.add(new ShareItem("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
        items.add(new ShareItem("QQ", SHARE_MEDIA.QQ));
        items.add(new ShareItem("QQ空间", SHARE_MEDIA.QZONE));
        return items;
    }

    /**
     * The platforms and "关注我的人".
     */
    public static List<ShareItem> getShareItemForVoiceDetail() {
        List<ShareItem> items = platformItems();
        // This item has no media, so its tap goes to onShareOther.
        items.add(new ShareItem("关注我的人", ShareItem.OTHER_TYPE_FOLLOWER));
        return items;
    }

    /**
     * The platforms only.
     */
    public static List<ShareItem> getShareItemForVoiceDetailSubPost() {
        return platformItems();
    }
}
