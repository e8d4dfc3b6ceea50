/*
 * Shows one voice reply post, with its audio controls and author details at the top and a
 * paginated list of its comments below. onCreate takes the post from the intent, or fetches it by
 * id when only the id is given. initViews then fills the top section, builds the header holder and
 * adapter, and starts the first page load, the follow check and the author check. Comment pages
 * are fetched through PostLogic with a context token that each response replaces and a refresh
 * resets. Player, like, login, logout and post-finished events arrive through the on-event
 * handlers. currEvent and currProgressView are shared between those handlers, the top controls and
 * the adapter, so a progress tick moves only the bar of the post that is playing.
 */
package com.quavovan.app.ui.activity.voice;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.ResourceManager;
import com.quavovan.app.controller.ResourceUtil;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.InUsingInfoResultEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostSubListResultEntity;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.model.resource.HeadFrameResource;
import com.quavovan.app.model.resource.TextResource;
import com.quavovan.app.model.resource.VoiceBarResource;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.adapter.PostListAdapter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.PostAuditMenuDialog;
import com.quavovan.app.ui.dialog.ReportMenuDialog;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.popupwindow.PopupShare;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.ui.popupwindow.ShareItem;
import com.quavovan.app.ui.view.custom.HtmlTextView;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.NumberUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.share.ShareUtil;
import com.quavovan.app.vo.PostAuditRetItemVO;

import java.util.ArrayList;
import java.util.List;

public class VoiceCommentListActivity
        extends BaseToolbarSwipBackActivity {
    /**
     * Same object as this, set in onCreate. Callbacks and inner classes use it wherever they need
     * an activity reference.
     */
    private BaseActivity mActivity;

    @BindView(R.id.vg_main)
    ViewGroup vgMain;
    private PopupShare mPopupShare;
    /**
     * True only when a logged-in user's uid equals the uid of the main post from the intent. It is
     * recomputed on login and logout.
     */
    private boolean isMainAuthor = false;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The reply this screen shows. It is null until the intent extra is read or loadPostInfo
     * succeeds, which is why event handlers and menu callbacks check it first.
     */
    private PostEntity mPostInfo;

    /**
     * Reply id. It comes from the extra at first and is overwritten with mPostInfo.postId when the
     * entity itself is supplied.
     */
    private long mPostId;
    /**
     * Optional main post from the intent. It is read only to decide isMainAuthor.
     */
    private PostEntity mMainPostInfo;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    private ItemListAdapter mAdapter;
    private HeadViewHolder mHeadViewHolder;
    private PostLogic mPostLogic;
    private UserLogic mUserLogic;
    private boolean isUserFollowed = false;
    /**
     * Paging token from the last response. Null requests the first page.
     */
    private String requestContext = null;
    /**
     * Number of comments requested per page, for both refresh and load-more.
     */
    private int pageSize = 5;
    private long localUid;
    @BindView(R.id.iv_bg_img)
    ImageView ivBgImg;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    @BindView(R.id.iv_top_mercy_tree)
    ImageView ivTopMercyTree;
    @BindView(R.id.tv_top_mercy)
    TextView tvTopMercy;
    @BindView(R.id.iv_top_play)
    ImageView ivTopPlay;
    @BindView(R.id.pb_top_loading)
    ProgressBar pbTopLoading;
    @BindView(R.id.iv_top_like)
    ImageView ivTopLike;
    @BindView(R.id.tv_top_like_count)
    TextView tvTopLikeCount;
    @BindView(R.id.tv_top_comment_count)
    TextView tvTopCommentCount;
    @BindView(R.id.tv_top_share_count)
    TextView tvTopShareCount;
    @BindView(R.id.top_voice_play_bar)
    VoicePlayBar topVoicePlayBar;
    @BindView(R.id.iv_avatar_box)
    ImageView ivAvatarBox;
    /**
     * Post the report dialog acts on. The dialog and its listener are built once, so the listener
     * reads this field rather than capturing a post.
     */
    private PostEntity currentReportPost = null;
    private PostAuditMenuDialog mPostAuditMenuDialog;
    /**
     * nameTextColorStr and isUseTextColor are written by initViews from a nickColor item and read
     * by HeadViewHolder.bindEntity.
     */
    private String nameTextColorStr;
    private boolean isUseTextColor;


    /**
     * Needs either a full PostEntity or a non-zero id in the intent. With neither, the activity
     * finishes at once and nothing else is initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_comment_list);
        mActivity = this;
        StatusBarUtil.transparencyBar(mActivity);

        mPostInfo = (PostEntity) getIntent().getSerializableExtra("post_entity");
        mPostId = getIntent().getLongExtra("extra_postId", 0);
        if (mPostInfo == null && mPostId == 0) {
            finish();
            return;
        }
        // The main post is optional and can be null.
        mMainPostInfo = (PostEntity) getIntent().getSerializableExtra("main_post_entity");

        mPostLogic = LogicFactory.getPostLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        localUid = CommonPresenter.getLocalUid();

        // With the entity present the views can be built now. Otherwise initViews waits for
        // loadPostInfo's result, and the screen stays unfilled until then.
        if (mPostInfo != null) {
            mPostId = mPostInfo.postId;
            initViews();
        } else {
            loadPostInfo(mPostId);
        }
        ReportUtil.reportEvent(mActivity, "subpost_detail_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the player using the same value 3 that this screen passes to PlayerUtil.play.
        PlayerUtil.clear(3);
    }

    /**
     * Builds everything that depends on mPostInfo, so it runs only after mPostInfo is set. It
     * first replaces the entity's subPosts with an empty list, because the comments shown here
     * live in the adapter's data.
     */
    private void initViews() {
        //控件初始化
        mPostInfo.subPosts = new ArrayList<>();
        if (StringUtils.isNotEmpty(mPostInfo.coverUrl)) {
            ImageViewUtils.displayImg(mPostInfo.coverUrl, ivBgImg);
        }

        // Decorations apply only to non-anonymous posts with at least one in-use item. An item
        // whose resource ResourceManager cannot find is skipped, and unknown types match no case.
        if (!mPostInfo.isAnonymous() && mPostInfo.inUsingMhItemList != null && mPostInfo.inUsingMhItemList.size() > 0) {
            //特质道具
            for (InUsingInfoResultEntity item : mPostInfo.inUsingMhItemList) {
                switch (item.type) {
                    case "nickColor":
                        TextResource textResource = ResourceManager.getInstance().getTextResource(item.relatedResourceId);
                        if(textResource != null){
                            // These values must be set before mHeadViewHolder.bindEntity runs
                            // further down, because that method reads them to colour the nickname.
                            isUseTextColor = true;
                            nameTextColorStr = textResource.color;
                        }
                        break;
                    case "avatarBox":
                        HeadFrameResource headFrameResource = ResourceManager.getInstance().getHeadFrameResource(item.relatedResourceId);
                        if (headFrameResource != null) {
                            String imgPath = ResourceUtil.getImagePath(headFrameResource);
                            ivAvatarBox.setVisibility(View.VISIBLE);
                            ivAvatarBox.setImageDrawable(Drawable.createFromPath(imgPath));
                        }
                        break;
                    case "voiceProgressBar":
                        VoiceBarResource voiceBarResource = ResourceManager.getInstance().getVoiceBarResource(item.relatedResourceId);
                        if (voiceBarResource != null) {
                            topVoicePlayBar.useDecor(voiceBarResource);
                        }
                        break;
                }
            }
        }
        // An anonymous reply shows a fixed avatar and title and hides the mercy icon, so no author
        // data is displayed.
        if (mPostInfo.isAnonymous()) {
            ivAvatar.setImageResource(R.drawable.avatar_anonymous);
            tvTitle.setText("匿名用户的回复");
            ivTopMercyTree.setVisibility(View.GONE);
            tvTopMercy.setText("---");
        } else {
            ImageViewUtils.displayAvatra80(mPostInfo.avatarUrl, ivAvatar);
            tvTitle.setText(mPostInfo.nickName + "的回复");
            ivTopMercyTree.setVisibility(View.VISIBLE);
            ivTopMercyTree.setImageResource(UserUtils.getMercyIconRes(mPostInfo.mercy));
            tvTopMercy.setText(NumberUtil.showMercyCount(mPostInfo.mercy));
        }
        String commentCountStr = NumberUtil.showCount(mPostInfo.cmtCount);
        tvTopCommentCount.setText("评论" + commentCountStr);
        String shareCountStr = NumberUtil.showCount(mPostInfo.forwardedCount);
        tvTopShareCount.setText("分享" + shareCountStr);

        // The like count and icon are handled in updateTopLike, because PostLikeEvent needs to
        // redraw them too.
        updateTopLike();

        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);

        // The header holder is created after the decoration loop, so bindEntity sees the chosen
        // name colour.
        mHeadViewHolder = new HeadViewHolder();
        mHeadViewHolder.bindEntity(mPostInfo);
        mAdapter.setHeaderView(mHeadViewHolder.headerView);

        // The load-more listener appends the next page using requestContext. loadData turns it off
        // once the server reports no more comments.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, rvItemList);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                PostEntity postEntity = (PostEntity) mAdapter.getData().get(position);
                if (viewId == R.id.vg_play) {
                    // Tapping the comment that is already current toggles play and pause.
                    // Otherwise playback starts at the tapped comment and continues through the
                    // end of the loaded list. For example, tapping the third of five loaded
                    // comments queues the third, fourth and fifth.
                    if (currEvent != null && currEvent.getPlayingPost().postId == postEntity.postId) {
                        PlayerUtil.playOrPause();
                    } else {
                        // subList is a view of the adapter's list. Copying it into a new list
                        // keeps the play queue unchanged when the adapter data is later cleared or
                        // appended.
                        List<PostEntity> tempList = new ArrayList<>();
                        List<PostEntity> temp = mAdapter.getData().subList(position, mAdapter.getData().size());
                        tempList.addAll(temp);
                        PlayerUtil.play(tempList, 3);
                    }
                } else if (viewId == R.id.iv_avatar || viewId == R.id.vg_avatar) {
                    // When checkIfAllowAction returns false, the tap does nothing further. The
                    // same gate is used for like and report below.
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    if (!postEntity.isAnonymous()) {
                        Navigator.getInstance().gotoUserPage(mActivity, postEntity.uid);
                    }
                } else if (viewId == R.id.vg_like) {
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    doPostLike(postEntity, position);
                } else if (viewId == R.id.tv_report) {
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    doReport(postEntity);
                }
            }
        });

        // These calls come last because loadData's callback writes to mAdapter and
        // mHeadViewHolder, and the follow check uses ivFollow together with mPostInfo.
        loadData(true);
        PlayerUtil.progress();
        checkUserFollowStatus();
        checkIsMainAuthor();

    }

    /**
     * Logged-out users (uid 0 or less) and screens opened without a main post are never treated as
     * the main post's author.
     */
    private void checkIsMainAuthor() {
        if (mMainPostInfo != null && getLocalUid() > 0) {
            isMainAuthor = getLocalUid() == mMainPostInfo.uid;
        } else {
            isMainAuthor = false;
        }
    }

    private void checkUserFollowStatus() {
        // The follow button is never shown on the user's own reply, and no request is made in that
        // case.
        if (mPostInfo.uid == getLocalUid()) {
            ivFollow.setVisibility(View.GONE);
            return;
        }
        // On error the button keeps whatever visibility it already had.
        mUserLogic.isFollowedUser(mPostInfo.uid, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                handleFollowStatus((Boolean) object);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            public void handleFollowStatus(Boolean isFollow) {
                isUserFollowed = isFollow;
                updateUserFollowStatus();
            }
        });
    }


    /**
     * Hidden when the user already follows the author or when the reply is anonymous, so an
     * anonymous author cannot be followed from here.
     */
    private void updateUserFollowStatus() {
        ivFollow.setVisibility(!isUserFollowed && !mPostInfo.isAnonymous() ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the top like label and icon from mPostInfo. It runs in initViews and after each
     * PostLikeEvent for this reply.
     */
    public void updateTopLike() {
        String likeCountStr = NumberUtil.showCount(mPostInfo.likedCount);
        tvTopLikeCount.setText("点亮" + likeCountStr);
        if (mPostInfo.hasLiked) {
            ivTopLike.setImageResource(R.drawable.post_big_liked);
        } else {
            ivTopLike.setImageResource(R.drawable.post_big_like);
        }
    }

    /**
     * Sends the like request with no callback. The shown state changes only when a PostLikeEvent
     * arrives. Logged-out users are sent to the login screen instead.
     */
    private void doPostLike(@NonNull PostEntity postEntity, int position) {
        if (getLocalUid() <= 0) {
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }
        if (postEntity == null) {
            return;
        }
        mPostLogic.postLike(postEntity.postId, null);
    }

    /**
     * Used when the intent carried only an id. An error or a result without a post closes the
     * screen. On success it runs initViews and rebuilds the options menu, whose delete or report
     * choice depends on mPostInfo.
     */
    private void loadPostInfo(long postId) {
        mPostLogic.getPost(postId, getLocalUid(), 0, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onPostLoaded((PostInfoResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                finish();
            }

            public void onPostLoaded(PostInfoResultEntity object) {
                PostInfoResultEntity result = object;
                if (result.post == null) {
                    finish();
                } else {
                    mPostInfo = result.post;
                    initViews();
                    supportInvalidateOptionsMenu();
                }
            }
        });
    }

    /**
     * With refresh true, the token is cleared and the response replaces the list. With refresh
     * false, the next page is appended using the token from the previous response. Both need
     * mAdapter and mHeadViewHolder to exist.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            requestContext = null;
        }
        mPostLogic.getSubPostList(mPostInfo.postId, getLocalUid(), pageSize, requestContext, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onSubPostsLoaded((PostSubListResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mAdapter.loadMoreComplete();
                ToastUtils.showToast(errorMsg);
            }

            public void onSubPostsLoaded(PostSubListResultEntity object) {
                PostSubListResultEntity result = object;
                if (result == null) {
                    return;
                }
                // The old list is cleared only after a successful response, so a failed refresh
                // keeps the comments already shown.
                if (refresh) {
                    mAdapter.getData().clear();
                }
                if (result.newestSubPostsNode != null) {
                    // The token is replaced even when the page is empty, so the next load-more
                    // continues from where the server says.
                    requestContext = result.newestSubPostsNode.context;
                    if (result.newestSubPostsNode.list != null && result.newestSubPostsNode.list.size() > 0) {
                        // On a refresh, the first comment is flagged to show the section heading,
                        // whose text ends with the reply's total comment count. convert draws this
                        // heading above that row only.
                        if (refresh) {
                            PostEntity postEntity = result.newestSubPostsNode.list.get(0);
                            postEntity.needShowClass = true;
                            postEntity.showClassName = "评论 " + mPostInfo.cmtCount;
                        }
                        mAdapter.getData().addAll(result.newestSubPostsNode.list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // loadMoreComplete ends this page's loading state. loadMoreEnd(true) then stops
                // further requests when the server sends no node or reports hasMore false.
                mAdapter.loadMoreComplete();
                if (result.newestSubPostsNode == null || !result.newestSubPostsNode.hasMore) {
                    mAdapter.loadMoreEnd(true);
                }
                // The header's bottom spacer appears only when a refresh leaves the list empty.
                // When comments exist, convert shows the spacer on the last row instead.
                if (refresh) {
                    if (mAdapter.getData().size() == 0) {
                        mHeadViewHolder.viewBottomSupport.setVisibility(View.VISIBLE);
                    } else {
                        mHeadViewHolder.viewBottomSupport.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.btn_private_chat)
    public void onClickPrivateChat() {
        // No private chat is offered with oneself.
        if (mPostInfo != null && mPostInfo.uid != getLocalUid()) {
            Navigator.getInstance().gotoPrivateChat(mActivity, mPostInfo.uid, mPostInfo.nickName, mPostInfo.avatarUrl);
        }
    }

    @OnClick({R.id.btn_add, R.id.iv_top_comment})
    public void onClickPostAdd() {
        // Opens the comment composer with both this reply's id and its parent's id.
        Navigator.getInstance().gotoPostChannelAudioForComment(mActivity, mPostInfo.postId, mPostInfo.parentPostId);
        ReportUtil.reportEvent(mActivity, "send_comment_click");
    }

    @OnClick({R.id.vg_avatar, R.id.iv_avatar})
    void onClickAvatar() {
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        if (!mPostInfo.isAnonymous()) {
            Navigator.getInstance().gotoUserPage(mActivity, mPostInfo.uid);
        }
    }

    /**
     * Following only goes one way here. Nothing happens if the user already follows or is logged
     * out. On success the button hides; on error nothing changes.
     */
    @OnClick(R.id.iv_follow)
    void onClickFollow() {
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        if (isUserFollowed || getLocalUid() <= 0) {
            return;
        }
        mUserLogic.updateFollowStatus(mPostInfo.uid, true, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onFollowResult((UserFollowResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            public void onFollowResult(UserFollowResultEntity object) {
                isUserFollowed = true;
                updateUserFollowStatus();
            }
        });
    }

    /**
     * Compares against mPostId. While the player is loading, a tap on the top button is ignored.
     * Otherwise the queue is this reply followed by every loaded comment, so the comments play
     * after it in list order.
     */
    @OnClick(R.id.iv_top_play)
    void onClickPlay() {
        if (currEvent != null && currEvent.getPlayingPost().postId == mPostId) {
            if (!currEvent.isLoading()) {
                PlayerUtil.playOrPause();
            }
        } else {
            List<PostEntity> tempList = new ArrayList<>();
            tempList.add(mPostInfo);
            tempList.addAll(mAdapter.getData());
            PlayerUtil.play(tempList, 3);
        }
    }

    @OnClick(R.id.iv_top_like)
    void onClickTopLike() {
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        doPostLike(mPostInfo, 0);
    }

    /**
     * The popup is built once and reused, and its listener is set again on every open. Platform
     * shares go to sharePost.
     */
    @OnClick(R.id.iv_top_share)
    void onClickTopShare() {
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        if (mPostInfo == null) {
            return;
        }
        if (mPopupShare == null) {
            mPopupShare = new PopupShare(mActivity, PopupShare.getShareItemForVoiceDetailSubPost(), null);
        }
        mPopupShare.setActionListener(new PopupShare.ActionListener() {
            @Override
            public void onShare(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
                sharePost(shareMedia);
            }

            @Override
            public void onShareOther(ShareItem shareItem) {
                // Of the non-platform items, only otherType 2 is handled, by opening the
                // share-to-followers screen. Any other item does nothing.
                if (shareItem.otherType == 2) {
                    Navigator.getInstance().gotoVoiceShareToFollower(mActivity, mPostId);
                    ReportUtil.reportEvent(mActivity, "post_share_follower");
                }
            }
        });
        mPopupShare.showAtLocation(vgMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A reward popup appears only when the server reports a positive rewardCount. The share popup
     * closes on success and stays open on error.
     */
    private void sharePost(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        ShareUtil.sharePost(shareMedia, mActivity, mPostInfo, getLocalUid(), new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onShareResult((PostShareResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            public void onShareResult(PostShareResultEntity object) {
                PostShareResultEntity result = object;
                if (result != null && result.rewardInfo != null && result.rewardInfo.rewardCount > 0) {
                    PopupSignInSuccess mPopupViewForSuccess = new PopupSignInSuccess();
                    mPopupViewForSuccess.showForShare(mActivity, result.rewardInfo);
                }
                if (mPopupShare != null) {
                    mPopupShare.dismiss();
                }
            }
        });
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

    //播放监听---------------------------------------------------------------------------------
    private PlayerEvent currEvent;
    /**
     * currEvent is the latest player event, or null after the play list is cleared.
     * currProgressView is the one bar currently tied to the playing post, either topVoicePlayBar
     * or a row's bar. Progress ticks move only that bar instead of rebinding the list.
     */
    private VoicePlayBar currProgressView;
    /**
     * Rotation for row loading spinners. It is loaded on the first row bind and shared by all
     * rows.
     */
    private Animation animRotate = null;

    /**
     * Resets both shared references and redraws the top controls and the rows in their idle state.
     * It is skipped if initViews has not yet created the adapter.
     */
    public void onEventMainThread(PlayerClearListEvent event) {
        currEvent = null;
        currProgressView = null;
        if (mAdapter == null) {
            return;
        }
        updateTopPlayStatus();
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PlayerEvent event) {
        currEvent = event;
        if (mAdapter == null) {
            return;
        }
        // Status changes redraw everything, which lets updateTopPlayStatus or a row bind choose
        // the new currProgressView. Plain progress ticks only move currProgressView and are
        // ignored while it is null. If that bar is now tagged with another post, for example a
        // recycled row, it is dropped and the views are redrawn so the right bar is found.
        if (currEvent.isOperationStatus()) {
            updateTopPlayStatus();
            mAdapter.notifyDataSetChanged();
        } else {
            if (currProgressView != null) {
                if (currProgressView.relatedPostId != event.post.postId
                        && currProgressView.relatedPostId != event.getPlayingPost().postId) {
                    currProgressView = null;
                    updateTopPlayStatus();
                    mAdapter.notifyDataSetChanged();
                } else {
                    currProgressView.setProgress((int) event.progress);
                }
            }
        }
    }

    /**
     * When the top reply is the playing post, the top bar becomes currProgressView and the play
     * button is swapped for the spinner while loading. Otherwise the top controls reset to a play
     * icon at zero progress. A later row bind may still claim currProgressView if a comment
     * matches the event's post.
     */
    void updateTopPlayStatus() {
        if (currEvent != null && currEvent.getPlayingPost().postId == mPostInfo.postId) {
            currProgressView = topVoicePlayBar;
            ivTopPlay.setVisibility(currEvent.isLoading() ? View.GONE : View.VISIBLE);
            pbTopLoading.setVisibility(currEvent.isLoading() ? View.VISIBLE : View.GONE);
            ivTopPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
            topVoicePlayBar.setProgress((int) currEvent.progress);
        } else {
            ivTopPlay.setVisibility(View.VISIBLE);
            pbTopLoading.setVisibility(View.GONE);
            ivTopPlay.setImageResource(R.drawable.post_big_play);
            topVoicePlayBar.setProgress(0);
        }
    }

    /**
     * Any finished post refreshes the comment list. The two report events fire only if the
     * finished post's parent is this reply. The first fires only when this reply was created
     * today, and the second only when the user wrote the main post.
     */
    public void onEventMainThread(ChannelPostFinishEvent event) {
        if (event == null || event.postInfo == null || mPostInfo == null) {
            return;
        }
        loadData(true);
        if (event.postInfo.parentPostId == mPostId) {
            if (TimeUtils.isToday(mPostInfo.createTime)) {
                ReportUtil.reportEvent(getApplicationContext(), "newsubpost_comment_action", "subpostid", String.valueOf(mPostId));
            }
            if (isMainAuthor) {
                ReportUtil.reportEvent(mActivity, "author_reply_comment", "subpostid", String.valueOf(mPostId));
            }
        }
    }

    //登录后需要重新加载数据
    @Override
    public void onEvent(LoginEvent event) {
        // Reloads comments only once the reply is known. The menu is rebuilt because delete or
        // report depends on who is logged in, and the author flag is recomputed for the new uid.
        super.onEvent(event);
        if (mPostInfo != null) {
            loadData(true);
        }
        supportInvalidateOptionsMenu();
        checkIsMainAuthor();
    }

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        checkIsMainAuthor();
    }

    /**
     * Status 0 is treated as unlike and any other value as like. The count moves by one and is
     * clamped at zero, so likedCount 0 with status 0 becomes -1 and then 0. Events for other posts
     * go to the adapter.
     */
    public void onEvent(PostLikeEvent event) {
        if (mPostInfo == null) {
            return;
        }
        if (event.postId == mPostInfo.postId) {
            mPostInfo.likedCount = mPostInfo.likedCount + (event.status == 0 ? -1 : 1);
            mPostInfo.hasLiked = event.status != 0;
            mPostInfo.likedCount = Math.max(0, mPostInfo.likedCount);
            updateTopLike();
        } else {
            mAdapter.handlePostLike(event.postId, event.status);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reply's own author gets the delete menu, and everyone else gets the report menu.
        if (mPostInfo != null && LogicFactory.getUserLogic(this).isUserSelf(mPostInfo.uid)) {
            getMenuInflater().inflate(R.menu.menu_delete_post, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_report_post, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mPostInfo == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.action_report_menu:
                new ReportMenuDialog(this).show(mPostInfo.postId,
                        1,
                        "动态");
                break;
            case R.id.action_delete:
                SimpleDialogUtils.showCustomConfirmDialog(this, "确定删除？",
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(@NonNull MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The activity finishes right after sending the delete request, so
                                // the result is shown only as a toast.
                                mPostLogic.deletePost(mPostInfo.postId, mPostInfo.type,
                                        new LogicCallback() {
                                            @Override
                                            public void onFinish(Object object) {
                                                onDeleted((Void) object);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                ToastUtils.showToast(errorMsg);
                                            }

                                            public void onDeleted(Void object) {
                                                ToastUtils.showToast("删除成功");
                                            }
                                        });
                                finish();
                            }
                        });
            default:
                break;
        }

        return false;
    }

    /**
     * Holds the list header, inflated without a parent and given to the adapter with
     * setHeaderView. Field initialisers run before the constructor body, so headerView exists when
     * ButterKnife binds the fields against it.
     */
    class HeadViewHolder {
        View headerView = getLayoutInflater().inflate(R.layout.layout_voice_cmt_list_header, null, false);
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_channel)
        TextView tvChannel;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_report)
        TextView tvReport;
        @BindView(R.id.view_bottom_support)
        View viewBottomSupport;

        HeadViewHolder() {
            ButterKnife.bind(this, headerView);
        }

        @OnClick(R.id.tv_channel)
        void onClickChannel() {
            // Opens the channel of the reply shown on this screen.
            Navigator.getInstance().gotoChannelDetail(mActivity, mPostInfo.channelId);
        }

        @OnClick(R.id.tv_report)
        void onClickReport() {
            doReport(mPostInfo);
        }

        /**
         * An anonymous reply shows a fixed name with no custom colour. The report label is hidden
         * for illegal posts and for the user's own posts.
         */
        void bindEntity(@NonNull PostEntity postEntity) {
            if (postEntity.isAnonymous()) {
                tvNickname.setText("@匿名用户");
            } else {
                tvNickname.setText(StringUtils.ensureNotEmpty(postEntity.nickName));
                if (isUseTextColor) {
                    tvNickname.setTextColor(Color.parseColor( nameTextColorStr));
                }
            }

            showChannel(postEntity);
            tvTitle.setText(StringUtils.ensureNotEmpty(postEntity.title));
            tvContent.setText(StringUtils.ensureNotEmpty(postEntity.content));
            tvReport.setVisibility(postEntity.illegal || postEntity.uid == getLocalUid() ?
                    View.GONE : View.VISIBLE);

        }

        /**
         * The channel label is visible only when channelTitle is non-empty.
         */
        public void showChannel(PostEntity postOperationResult) {
            String channelTitle = postOperationResult.channelTitle;
            if (StringUtils.isNotEmpty(channelTitle)) {
                tvChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(channelTitle);
            } else {
                tvChannel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders each comment row. Rows read the activity's currEvent and animRotate and may set
     * currProgressView, so they reflect the shared player state.
     */
    public class ItemListAdapter extends PostListAdapter {

        public ItemListAdapter() {
            super(R.layout.layout_voice_cmt_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostEntity postEntity) {
            // After a refresh only the first comment has needShowClass set, so the heading appears
            // once, above the first row.
            if (postEntity.needShowClass) {
                helper.setVisible(R.id.vg_class, true);
                helper.setText(R.id.tv_class_name, postEntity.showClassName);
            } else {
                helper.setVisible(R.id.vg_class, false);
            }

            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            if (postEntity.isAnonymous()) {
                ivAvatar.setImageResource(R.drawable.avatar_anonymous);
                helper.setText(R.id.tv_name, R.string.text_anonymous);
                helper.setVisible(R.id.iv_mercy_tree, false);
                helper.setText(R.id.tv_mercy, "---");
            } else {
                ImageViewUtils.displayAvatra80(postEntity.avatarUrl, ivAvatar);
                helper.setText(R.id.tv_name, StringUtils.ensureNotEmpty(postEntity.nickName));
                helper.setVisible(R.id.iv_mercy_tree, true);
                helper.setImageResource(R.id.iv_mercy_tree, UserUtils.getMercyIconRes(postEntity.mercy));
                helper.setText(R.id.tv_mercy, NumberUtil.showMercyCount(postEntity.mercy));
            }
            helper.setText(R.id.tv_time, getShowTimeString(postEntity));
            helper.setImageResource(R.id.iv_like, postEntity.hasLiked ? R.drawable.post_big_liked : R.drawable.post_big_like);
            helper.setText(R.id.tv_like_count, postEntity.likedCount <= 0 ? "点亮" : NumberUtil.showCount(postEntity.likedCount));
            helper.setText(R.id.tv_comment_count, postEntity.cmtCount <= 0 ? "评论" : NumberUtil.showCount(postEntity.cmtCount));
            // These child views are the ones whose clicks reach the OnItemChildClickListener set
            // in initViews.
            helper.addOnClickListener(R.id.iv_avatar)
                    .addOnClickListener(R.id.vg_avatar)
                    .addOnClickListener(R.id.vg_like)
                    .addOnClickListener(R.id.vg_play)
                    .addOnClickListener(R.id.tv_report);

            HtmlTextView content = helper.getView(R.id.tv_content);
            // Illegal posts hide the play area and show a fixed notice in place of their content.
            if (postEntity.illegal) {
                helper.setVisible(R.id.vg_play, false);
                content.setTextHtml(mActivity.getString(R.string.post_content_illegal));
            } else {
                helper.setVisible(R.id.vg_play, true);
                content.setText(StringUtils.ensureNotEmpty(postEntity.content));
            }

            helper.setVisible(R.id.tv_report, !postEntity.illegal && postEntity.uid != getLocalUid());
            // Only the row equal to the last element of the adapter data shows the bottom spacer.
            helper.setVisible(R.id.view_bottom_support,
                    postEntity.equals(mAdapter.getData().get(mAdapter.getData().size() - 1)));
            checkInUsingMhItems(helper, postEntity);
            // Play state is drawn only for legal rows, since illegal rows have no play area.
            if (!postEntity.illegal) {
                updatePlayStatus(helper, postEntity);
            }
        }

        /**
         * Rows are recycled, so every decoration is either applied or explicitly reset on each
         * bind: the name colour goes back to white, the frame is hidden and the bar decor is
         * cleared. The three flags record which decorations an item actually applied, and an item
         * whose resource is missing leaves its flag false.
         */
        private void checkInUsingMhItems(BaseViewHolder helper, PostEntity postEntity) {

            if (postEntity.isAnonymous() || postEntity.inUsingMhItemList == null || postEntity.inUsingMhItemList.size() <= 0) {
                helper.setVisible(R.id.iv_avatar_box, false);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.white));
                VoicePlayBar ivVoicePlayBg = helper.getView(R.id.voice_play_bar);
                ivVoicePlayBg.clearDecor();
                return;
            }
            boolean hasColor = false;
            boolean hasHeadFrame = false;
            boolean hasVoiceBar = false;
            for (InUsingInfoResultEntity item : postEntity.inUsingMhItemList) {
                switch (item.type) {
                    case "nickColor":
                        TextResource textResource = ResourceManager.getInstance().getTextResource(item.relatedResourceId);
                        if(textResource != null){
                            helper.setTextColor(R.id.tv_name, Color.parseColor(textResource.color));
                            hasColor = true;
                        }
                        break;
                    case "avatarBox":
                        HeadFrameResource headFrameResource = ResourceManager.getInstance().getHeadFrameResource(item.relatedResourceId);
                        if (headFrameResource != null) {
                            String imagePath = ResourceUtil.getImagePath(headFrameResource);
                            ImageView imageView = helper.getView(R.id.iv_avatar_box);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(Drawable.createFromPath(imagePath));
                            hasHeadFrame = true;
                        }
                        break;
                    case "voiceProgressBar":
                        VoiceBarResource voiceBarResource = ResourceManager.getInstance().getVoiceBarResource(item.relatedResourceId);

                        if (voiceBarResource != null) {
                            VoicePlayBar ivVoicePlayBg = helper.getView(R.id.voice_play_bar);
                            ivVoicePlayBg.useDecor(voiceBarResource);
                            hasVoiceBar = true;
                        }
                        break;
                }
            }
            if (!hasColor) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.white));
            }
            if (!hasHeadFrame) {
                helper.setVisible(R.id.iv_avatar_box, false);
            }
            if (!hasVoiceBar) {
                VoicePlayBar ivVoicePlayBg = helper.getView(R.id.voice_play_bar);
                ivVoicePlayBg.clearDecor();
            }
        }

        /**
         * Returns an empty string for a missing post or a createTime of zero or less. Otherwise it
         * returns the relative time, with the channel title appended when one is set.
         */
        private String getShowTimeString(PostEntity postEntity) {
            if (postEntity != null && postEntity.createTime > 0) {
                String timeStr = TimeUtils.getRelativiTime(postEntity.createTime);
                if (StringUtils.isNotEmpty(postEntity.channelTitle)) {
                    return timeStr + " 发表于 " + postEntity.channelTitle;
                }
                return timeStr;
            }
            return "";
        }

        /**
         * Tags the bar with this row's post id, so the progress handler can tell when a recycled
         * bar now shows another post. A row counts as current when it matches either the event's
         * post or its playing post, and it then becomes currProgressView.
         */
        private void updatePlayStatus(BaseViewHolder helper, @NonNull PostEntity postEntity) {
            if (animRotate == null) {
                animRotate = AnimationUtils.loadAnimation(mActivity, R.anim.round_rotate);
            }
            VoicePlayBar voicePlayBar = helper.getView(R.id.voice_play_bar);
            voicePlayBar.relatedPostId = postEntity.postId;
            helper.setText(R.id.tv_length, TimeUtils.formatDurationShort(postEntity.resourceDuration));

            if (currEvent != null && (currEvent.post.postId == postEntity.postId || currEvent.getPlayingPost().postId == postEntity.postId)) {
                currProgressView = voicePlayBar;
                if (currEvent.isLoading()) {
                    voicePlayBar.ivPlay.setVisibility(View.GONE);
                    voicePlayBar.ivLoading.setVisibility(View.VISIBLE);
                    voicePlayBar.ivLoading.startAnimation(animRotate);
                } else {
                    voicePlayBar.ivPlay.setVisibility(View.VISIBLE);
                    voicePlayBar.ivLoading.setVisibility(View.GONE);
                    voicePlayBar.ivLoading.clearAnimation();
                }
                voicePlayBar.setPlayImg(currEvent.isPlaying());
                voicePlayBar.setProgress((int) currEvent.progress);
            } else {
                voicePlayBar.ivPlay.setVisibility(View.VISIBLE);
                voicePlayBar.ivLoading.setVisibility(View.GONE);
                voicePlayBar.ivLoading.clearAnimation();
                voicePlayBar.setPlayImg(false);
                voicePlayBar.setProgress(0);
            }
        }
    }

    /**
     * The dialog is created once. currentReportPost is replaced on every call, so the single
     * listener votes on the latest post, passing its id, its level, the chosen code and 1.
     */
    private void doReport(PostEntity postEntity) {
        if (postEntity == null) {
            return;
        }
        this.currentReportPost = postEntity;
        if (mPostAuditMenuDialog == null) {
            mPostAuditMenuDialog = new PostAuditMenuDialog(mActivity, new PostAuditMenuDialog.ActionListener() {
                @Override
                public void doAction(PostAuditRetItemVO vo) {
                    if (currentReportPost == null) {
                        return;
                    }
                    mPostLogic.auditVote(currentReportPost.postId, currentReportPost.getLevel(), vo.code, 1, new LogicCallback() {
                        @Override
                        public void onFinish(Object object) {
                            onAuditSubmitted((EmptyDataEntity) object);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }

                        public void onAuditSubmitted(EmptyDataEntity entity) {
                            ToastUtils.showToast(mActivity.getString(R.string.post_audit_tips_report_success));
                        }
                    });
                }
            });
        }
        mPostAuditMenuDialog.show();
    }

}
