/*
 * Fetches one share template for a scene number from RestClient, shows its image and a tip, and
 * shares it through ShareAction on the platform chosen by the same number. onCreate hides the
 * share button and starts either the preview request or the normal one. The callback hides the
 * progress bar and passes the result to showTemplate, which stores it in mTemplate and shows the
 * button for every scene except face to face. A successful share posts the event and closes the
 * screen.
 */
package com.quavovan.app.ui.activity.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.apprentice.ShareSceneInfoEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.event.ShareSuccessEvent;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

/**
 * Shares the server's share template of a scene (extra_type: 1 moments, 2 WeChat friend, 3 QZone,
 * 4 and 5 QQ friend, 6 face to face). With extra_for_test the template extra_template_id is
 * previewed instead. A finished share posts {@link ShareSuccessEvent} with extra_extra_info.
 */
public class ShareSceneCreateActivity extends BaseToolbarSwipBackActivity {

    /**
     * Scene 6 only shows an image for the friend to scan; the share button is never shown for it.
     */
    private static final int SCENE_FACE_TO_FACE = 6;
    private static final String SHARE_TEXT = "来这里听听大家的声音，一起聊聊吧！";

    @BindView(R.id.iv_template)
    ImageView ivTemplate;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_share)
    TextView btnShare;

    private Activity mActivity;
    private int mScene;
    private String mExtraInfo;
    private ShareSceneInfoEntity mTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_scene_create);
        mActivity = this;
        // A missing extra_type falls back to scene 1. A missing template id becomes 0, which
        // selects the normal request below.
        mScene = getIntent().getIntExtra("extra_type", 1);
        mExtraInfo = getIntent().getStringExtra("extra_extra_info");
        boolean forTest = getIntent().getBooleanExtra("extra_for_test", false);
        int templateId = getIntent().getIntExtra("extra_template_id", 0);
        setTitle(getSceneTitle(mScene));
        // Stays hidden until showTemplate decides that this scene allows sharing.
        btnShare.setVisibility(View.GONE);

        BaseLogic logic = new BaseLogic(mActivity);
        addLogic(logic);
        RestClient client = RestClient.getInstance(mActivity);
        // The preview request is used only when extra_for_test is true and the id is positive. For
        // example, forTest with id 0 still fetches the scene's normal template.
        logic.addSubscription(forTest && templateId > 0 ? client.getSharePreviewTemplates(templateId) : client.getShareTemplates(mScene),
                new LogicCallback<ShareSceneInfoEntity>() {
                    @Override
                    public void onFinish(ShareSceneInfoEntity template) {
                        pbLoading.setVisibility(View.GONE);
                        showTemplate(template);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        pbLoading.setVisibility(View.GONE);
                        tvTips.setText("获取分享内容失败");
                        ToastUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Only 1, 2, 3 and 6 have their own titles. Every other number, including 4, 5 and unknown
     * values, gets the default title.
     */
    private static String getSceneTitle(int scene) {
        switch (scene) {
            case 1:
                return "分享到朋友圈";
            case 2:
                return "分享给微信好友";
            case 3:
                return "分享到QQ空间";
            case SCENE_FACE_TO_FACE:
                return "面对面邀请";
            default:
                return "分享给QQ好友";
        }
    }

    /**
     * Scene 6 has no case here and maps to the default SHARE_MEDIA.QQ, but the share button stays
     * hidden for that scene.
     */
    private static SHARE_MEDIA getShareMedia(int scene) {
        switch (scene) {
            case 1:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 2:
                return SHARE_MEDIA.WEIXIN;
            case 3:
                return SHARE_MEDIA.QZONE;
            default:
                return SHARE_MEDIA.QQ;
        }
    }

    private void showTemplate(ShareSceneInfoEntity template) {
        // A null template leaves mTemplate unset and the button hidden, so nothing can be shared.
        if (template == null) {
            tvTips.setText("暂无可分享的内容");
            return;
        }
        mTemplate = template;
        boolean hasImage = StringUtils.isNotEmpty(template.imgUrl);
        if (hasImage) {
            ImageViewUtils.displayImg(template.imgUrl, ivTemplate);
        }
        if (mScene == SCENE_FACE_TO_FACE) {
            tvTips.setText(hasImage ? "请好友扫描图中的二维码" : "暂无可展示的二维码");
        } else {
            // With an image the tip is cleared. Without one the share text is shown instead, and
            // the share goes out as text alone.
            tvTips.setText(hasImage ? "" : SHARE_TEXT);
            btnShare.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_share)
    void onClickShare() {
        if (mTemplate == null) {
            return;
        }
        // The text is always attached. The image is added only when the template has a URL, which
        // matches what showTemplate displayed.
        ShareAction action = new ShareAction(mActivity).setPlatform(getShareMedia(mScene)).withText(SHARE_TEXT);
        if (StringUtils.isNotEmpty(mTemplate.imgUrl)) {
            action.withMedia(new UMImage(mActivity, mTemplate.imgUrl));
        }
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast("分享成功");
                // Carries the caller's extra info so a subscriber can tell which share finished.
                // It is null when the caller passed none.
                EventBus.getDefault().post(new ShareSuccessEvent(mExtraInfo));
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Errors and cancels leave the screen open, so the share can be tried again.
                ToastUtils.showToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }
}
