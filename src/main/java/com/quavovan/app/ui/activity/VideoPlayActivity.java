/*
 * Plays one video from a web address or a local path and offers a report dialog for its post.
 * VideoPresenter counts a play the first time the player is prepared, and ReportPresenter sends
 * the chosen reason. They answer through IVideoView and IReportView, and both are stopped in
 * onDestroy. mPostId is read once from the intent and shared by the play count and the report.
 */
package com.quavovan.app.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.presenter.ReportPresenter;
import com.quavovan.app.presentation.presenter.VideoPresenter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.view.IReportView;
import com.quavovan.app.view.IVideoView;

import java.io.File;

/**
 * Full-screen player of a video post (extra_resource_url). A post (extra_postId) is counted as
 * played once, and someone else's post (extra_fromUid) can be reported.
 */
public class VideoPlayActivity extends BaseActivity implements IVideoView, IReportView {

    /**
     * The dialog lists these in this order, and the tapped entry's text itself, not its index, is
     * sent.
     */
    private static final String[] REPORT_REASONS = {"色情低俗", "政治敏感", "广告骚扰", "人身攻击", "其他"};

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_report)
    TextView tvReport;

    private VideoPresenter mVideoPresenter;
    private ReportPresenter mReportPresenter;
    private long mPostId;
    /**
     * Set on the first prepare, so later prepares in the same activity do not count the play
     * again.
     */
    private boolean mCounted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("extra_resource_url");
        long fromUid = getIntent().getLongExtra("extra_fromUid", 0);
        mPostId = getIntent().getLongExtra("extra_postId", 0);
        mVideoPresenter = PresenterFactory.createStoryPresenter(this);
        mReportPresenter = PresenterFactory.createReportPresenter(this);
        // The report button appears only for a known post viewed by a logged-in user who is not
        // its author. For example, fromUid 5 with local uid 5 hides it, and so does postId 0.
        tvReport.setVisibility(mPostId > 0 && getLocalUid() > 0 && fromUid != getLocalUid() ? View.VISIBLE : View.GONE);

        // An empty address closes the screen before any listener is set. The presenters were
        // already created, so onDestroy can still stop them.
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast("视频地址无效");
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the player is prepared, and the loading bar is hidden
                // at that moment.
                pbLoading.setVisibility(View.GONE);
                videoView.start();
                if (!mCounted) {
                    mCounted = true;
                    mVideoPresenter.executeCountPlay(mPostId);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pbLoading.setVisibility(View.GONE);
                ToastUtils.showToast("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and does not call a completion listener.
                return true;
            }
        });
        // A leading slash marks a file path, which becomes a file URI; anything else is parsed as
        // given.
        videoView.setVideoURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
    }

    @OnClick(R.id.iv_close)
    void onClickClose() {
        finish();
    }

    @OnClick(R.id.tv_report)
    void onClickReport() {
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("举报原因").items((CharSequence[]) REPORT_REASONS)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The post id, the fixed value 1 and the tapped item's text are passed to
                        // the report request.
                        mReportPresenter.executeReport(mPostId, 1, text.toString());
                    }
                }).show();
    }

    @Override
    public void onReportSuccess() {
        ToastUtils.showToast("举报成功，我们会尽快处理");
        // After a successful report the button is hidden, so the post cannot be reported again
        // from this screen.
        tvReport.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops sound in the background. Nothing here resumes playback when the screen
        // returns.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
        mVideoPresenter.stop();
        mReportPresenter.stop();
    }
}
