package com.quavovan.app.ui.activity.live.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.List;

/**
 * The comment lines of a live room. A system line (fromSys) is plain text; a user line shows the
 * avatar, the name (marked for the host or an official account), the text or image, and its send
 * state: a spinner while uploading or sending, a retry icon when that failed. Clicks on the
 * avatar, the image and the retry icon, and long clicks on the avatar and the text, go to the
 * adapter's child listeners; a click on the name shows the user's info.
 */
public class LiveCommentListAdapter extends BaseQuickAdapter<LiveCommentEntity, BaseViewHolder> {

    private static final int CMT_TYPE_IMAGE = 3;

    private final ActionListener mActionListener;

    public LiveCommentListAdapter(Activity activity, List<LiveCommentEntity> data, ActionListener actionListener) {
        super(R.layout.layout_live_comment_item, data);
        mActionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveCommentEntity item) {
        boolean user = !item.fromSys;
        helper.getView(R.id.iv_avatar).setVisibility(user ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_nick_name).setVisibility(user ? View.VISIBLE : View.GONE);
        boolean image = user && item.cmtType == CMT_TYPE_IMAGE && item.resourceInfo != null;
        helper.getView(R.id.iv_img).setVisibility(image ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_content).setVisibility(image ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_content, StringUtils.ensureNotEmpty(item.content));
        helper.getView(R.id.pb_sending).setVisibility(user && (item.status == -2 || item.status == -4) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_error).setVisibility(user && (item.status == -1 || item.status == -3) ? View.VISIBLE : View.GONE);
        helper.addOnLongClickListener(R.id.tv_content);
        if (!user) {
            return;
        }
        String name = StringUtils.ensureNotEmpty(item.nickName);
        if (item.isHost) {
            name = "[主持] " + name;
        } else if (UserUtils.isOfficial(item.identity)) {
            name = "[官方] " + name;
        }
        helper.setText(R.id.tv_nick_name, name);
        ImageViewUtils.displayAvatra80(item.avatarUrl, (ImageView) helper.getView(R.id.iv_avatar));
        if (image) {
            String url = item.resourceInfo.resourceUrl;
            if (url != null && url.startsWith("/")) {
                ImageViewUtils.displayLocalImage((ImageView) helper.getView(R.id.iv_img), url);
            } else {
                ImageViewUtils.displayImg(url, (ImageView) helper.getView(R.id.iv_img));
            }
        }
        helper.addOnClickListener(R.id.iv_avatar, R.id.iv_img, R.id.iv_error);
        helper.addOnLongClickListener(R.id.iv_avatar);
        helper.getView(R.id.tv_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.showUserInfo(item.uid);
                }
            }
        });
    }

    public interface ActionListener {
        void showUserInfo(long uid);
    }
}
