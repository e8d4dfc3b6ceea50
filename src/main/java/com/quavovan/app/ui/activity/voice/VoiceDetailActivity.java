/*
 * Shows one voice post with its replies, plays them through a bound PlayerService, and mirrors
 * player events in the list and in two sets of play controls. The post arrives either as a
 * serialized entity in the intent or is fetched by id with an optional sub post. Either way,
 * initViews builds the header and the list, and then loadData pulls reply pages. A refresh
 * rebuilds the list as pinned sub post, then top and hot replies, then newest replies; load-more
 * appends further newest replies using the cursor kept in requestContext. Event handlers store the
 * latest PlayerEvent in currEvent, which row binding and the top and bottom controls read to show
 * loading, play state and progress. Menus, share popups, the report dialog and the thank dialog
 * call PostLogic, UserLogic and StoreLogic, and their callbacks update the list or the counts.
 */
package com.quavovan.app.ui.activity.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.audio.AudioController;
import com.quavovan.app.audio.HeadsetPlugEvent;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.controller.ResourceManager;
import com.quavovan.app.controller.ResourceUtil;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.InUsingInfoResultEntity;
import com.quavovan.app.data.entity.MPItemEntity;
import com.quavovan.app.data.entity.MPItemResultInfoEntity;
import com.quavovan.app.data.entity.MessageResultEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostSubListResultEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.PaySuccessEvent;
import com.quavovan.app.event.PlayerClearListEvent;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.event.UpdateMHItemCountEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.StoreLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.model.resource.HeadFrameResource;
import com.quavovan.app.model.resource.TextResource;
import com.quavovan.app.model.resource.VoiceBarResource;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.service.PlayerService;
import com.quavovan.app.ui.adapter.PostListAdapter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.dialog.PostAuditMenuDialog;
import com.quavovan.app.ui.dialog.ReportMenuDialog;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.popupwindow.PopupOption;
import com.quavovan.app.ui.popupwindow.PopupShare;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.ui.popupwindow.ShareItem;
import com.quavovan.app.ui.view.custom.HtmlTextView;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.NumberUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.share.ShareUtil;
import com.quavovan.app.vo.PostAuditRetItemVO;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 语音详情页
 */
public class VoiceDetailActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.iv_bg_img)
    ImageView ivBgImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_avatar_box)
    ImageView ivAvatarBox;
    @BindView(R.id.iv_top_mercy_tree)
    ImageView ivTopMercyTree;
    @BindView(R.id.tv_top_mercy)
    TextView tvTopMercy;
    @BindView(R.id.tv_top_comment_count)
    TextView tvTopCommentCount;
    @BindView(R.id.tv_top_share_count)
    TextView tvTopShareCount;
    @BindView(R.id.iv_top_like)
    ImageView ivTopLike;
    @BindView(R.id.tv_top_like_count)
    TextView tvTopLikeCount;
    @BindView(R.id.iv_top_play)
    ImageView ivTopPlay;
    @BindView(R.id.pb_top_loading)
    ProgressBar pbTopLoading;
    /**
     * Progress bar of the main post. updateTopPlayStatus makes it currProgressView while the main
     * post is the one playing, and initViews may give it the poster's voice bar decoration.
     */
    @BindView(R.id.top_voice_play_bar)
    VoicePlayBar topVoicePlayBar;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    /**
     * Set to this in onCreate. It is the context for logic factories, navigation, dialogs and the
     * anonymous callbacks throughout the screen.
     */
    private BaseActivity mActivity;
    @BindView(R.id.iv_ctrl_avatar)
    ImageView ivCtrlAvatar;
    @BindView(R.id.iv_ctrl_play)
    ImageView ivCtrlPlay;
    @BindView(R.id.iv_ctrl_next)
    ImageView ivCtrlNext;
    @BindView(R.id.iv_top_ctrl_phone)
    ImageView ivTopCtrlPhone;
    @BindView(R.id.iv_ctrl_phone)
    ImageView ivCtrlPhone;
    @BindView(R.id.vg_avatar)
    FrameLayout vgAvatar;
    /**
     * Floating play controller. The scroll listener set in initViews shows it only while the list
     * is idle and hides it during dragging or settling.
     */
    @BindView(R.id.vg_play_controller)
    ViewGroup vgPlayController;
    @BindView(R.id.vg_main)
    ViewGroup vgMain;
    /**
     * Comes from the intent extra, or from mPostInfo.postId when an entity was passed; 0 with no
     * entity makes onCreate finish. It keys the reply query, the main-post play check, delete,
     * invite and report.
     */
    private long mPostId;  //主贴postId
    /**
     * Sent to getPost only on the fetch-by-id path; it is 0 when the extra is absent.
     */
    private long mSubPostId;//子贴postId
    /**
     * Null until the intent supplies it or loadPostInfo returns. initViews and most click and
     * event handlers read it, so they must run after it is set.
     */
    private PostEntity mPostInfo;
    /**
     * Set only from the getPost result. When non-null, a refresh puts it first in the list,
     * filterSubPostList drops its duplicates from the other sections, and the list scrolls to it.
     * When the post came through the intent, it stays null.
     */
    private PostEntity mSubPostInfo;
    /**
     * Created in initViews, so it is null until the post is known; the player and logout handlers
     * check for that before touching it.
     */
    private ItemListAdapter mAdapter;
    /**
     * Read from the auto_play extra. checkAndAutoPlay acts on it after a refresh, and only once
     * the service is connected.
     */
    private boolean mAutoPlay = false;  //进入页面后是否自动播放

    private PostLogic mPostLogic;
    private UserLogic mUserLogic;
    private StoreLogic mStoreLogic;

    /**
     * Starts false and is set by the follow query or by a successful follow;
     * updateUserFollowStatus reads it to show or hide the follow button.
     */
    private boolean isUserFollowed = false;  //当前用户是否关注贴主
    /**
     * Recomputed by checkIsAuthor in initViews and on login and logout. It gates the thank button
     * on rows, the author statistics and the choice of tip list.
     */
    private boolean isAuthor = false;        //当前是否是贴主
    private HeadViewHolder mHeadViewHolder;
    /**
     * Built on the first showMenu call and reused. The login handler sets it to null so the next
     * showMenu rebuilds the owner-dependent options.
     */
    private PopupOption mPostMenu;
    /**
     * Replaced on every showSubMenu call, because its options and actions depend on the tapped
     * reply.
     */
    private PopupOption mPostSubMenu;
    /**
     * Share popup for the main post, created on first use; its listener is set again each time it
     * opens.
     */
    private PopupShare mPopupShare;
    private LinearLayoutManager mLayoutManager;
    private PostAuditMenuDialog mPostAuditMenuDialog;
    /**
     * Set together with nameTextColorStr by the nickColor decoration in initViews.
     * HeadViewHolder.bindPost reads both, and it runs after that loop.
     */
    private boolean isUseTextColor;
    private String nameTextColorStr;
    /**
     * Share popup for a reply, created once; showShareSubPost rebinds its listener to the reply
     * being shared.
     */
    private PopupShare popupSubPostShare;
    /**
     * Filled when the thank dialog is built. Index i holds the message for title i in
     * mUserThankTitleList, so a tap at position i puts entry i into the text box.
     */
    private String[] mUserThankContentList;
    private List<String> mUserThankTitleList = new ArrayList<String>();
    /**
     * Index of the highlighted thank title, or -1 for none. A list tap sets it. It resets to -1
     * when the dialog opens, or when the typed text's length stops matching the chosen message.
     * ThankItemAdapter and the send statistics read it.
     */
    private int mUserThankSelectedPos = -1;
    private UserThankDialog mUserThankDialog;//感谢对方的对话框


    /**
     * Latest PlayerEvent, or null after a PlayerClearListEvent. Row binding, the top play button
     * and the controller all derive their state from it.
     */
    private PlayerEvent currEvent;
    /**
     * The one VoicePlayBar that progress-only events update directly. It is either a list row's
     * bar or topVoicePlayBar, and it is dropped when the playing post no longer matches it.
     */
    private VoicePlayBar currProgressView;
    /**
     * Ids of recommended channels from the client config, filled in onCreate; bindChannel shows
     * the recommendation tag when the post's channel is in this set.
     */
    private Set<Long> mRecChannelIdSet = new HashSet<>();
    /**
     * Set when the service connects; checkAndAutoPlay does nothing while it is null.
     */
    private PlayerService mPlayService;
    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean mServiceBound;
    /**
     * Only keeps the service reference; a disconnection leaves mPlayService as it was.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final PlayerService.MyBinder b = (PlayerService.MyBinder) service;
            mPlayService = b.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding made in onCreate is released here (an early finish made none). The same
        // source value 2 passed to PlayerUtil.play on this screen is passed to clear.
        if (mServiceBound) {
            unbindService(serviceConnection);
        }
        PlayerUtil.clear(2);
    }

    /**
     * Passes activity results on to the UMeng share SDK, so it can complete share flows that
     * return here through activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the UMeng share SDK save its own state alongside the activity's state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Set only after doPlay has run. A check that returns early leaves it false, so a later
     * refresh can try again.
     */
    private boolean hasCheckAutoPlay = false; //只在首次进界面的时候认为是强制播放

    /**
     * Called after each refresh. Example: with auto_play true and the service not yet connected,
     * the first call returns early. If a later refresh comes after the connection, it plays and
     * sets the flag, and further refreshes then do nothing. With auto_play false it never plays.
     */
    private void checkAndAutoPlay() {
        if (hasCheckAutoPlay) {
            return;
        } else if (mPlayService == null) {
            return;
        }
        if (mAutoPlay) {
            doPlay();
            hasCheckAutoPlay = true;
        }
    }

    /**
     * Order here: read the extras, create the logic objects, then build the views directly or
     * after fetching the post. After that it binds the player service, fetches the prop count if
     * logged in, and collects the recommended channel ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_detail);
        mActivity = this;
        StatusBarUtil.transparencyBar(mActivity);

        mPostInfo = (PostEntity) this.getIntent().getSerializableExtra("post_entity");
        mPostId = getIntent().getLongExtra("extra_postId", 0);
        mSubPostId = getIntent().getLongExtra("extra_sub_postId", 0);
        // Needs either a post_entity extra or a non-zero extra_postId; otherwise the screen closes
        // before any logic or service binding is set up.
        if (mPostInfo == null && mPostId == 0) {
            finish();
            return;
        }
        mAutoPlay = getIntent().getBooleanExtra("auto_play", false);

        mPostLogic = LogicFactory.getPostLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mStoreLogic = LogicFactory.getStoreLogic(mActivity);

        // When an entity is passed, its postId replaces any extra_postId. loadPostInfo is skipped,
        // so mSubPostId goes unused and no sub post is pinned.
        if (mPostInfo != null) {
            mPostId = mPostInfo.postId;
            initViews();
        } else {
            loadPostInfo(mPostId, mSubPostId);
        }

        // BIND_AUTO_CREATE starts the player service if needed; the connection only stores the
        // service for checkAndAutoPlay.
        mServiceBound = bindService(new Intent(mActivity, PlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // In this class a local uid above 0 counts as logged in. The fetched count feeds the
        // sticky-top confirm dialog.
        if (getLocalUid() > 0) {
            //如果是登录状态 先请求一下道具数量
            getMHItemCount();
        }

        // The set is cleared and rebuilt only when the config lists at least one recommended
        // channel; otherwise it stays empty from its initializer.
        ClientConfig config = LogicFactory.getApiLogic(mActivity).getClientConfig();
        if (config != null && config.recChannels != null && config.recChannels.size() > 0) {
            mRecChannelIdSet.clear();
            for (ChannelEntity channel : config.recChannels) {
                mRecChannelIdSet.add(channel.id);
            }
        }

        ReportUtil.reportEvent(mActivity, "post_detail_show");
    }

    /**
     * Remaining sticky-top cards, shown in the confirm dialog before stickReply. It is 0 until
     * getMHItemCount succeeds and is refreshed on UpdateMHItemCountEvent.
     */
    private long stickyTopCardRemaindCount;

    /**
     * Scans the user's prop list for the item with id 51 and copies its remaining count. If
     * several match, the last one wins; if none match, the previous value stays. Errors only show
     * a toast.
     */
    private void getMHItemCount() {
        mStoreLogic.getUserMHItemsCount(new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                handleResult((MPItemResultInfoEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            public void handleResult(MPItemResultInfoEntity resultEntity) {
                if (resultEntity.list != null) {
                    for (MPItemEntity item : resultEntity.list) {
                        if (item.id == 51L) {
                            //置顶卡
                            stickyTopCardRemaindCount = item.usingInfo.remainingNum;
                        }
                    }
                }
            }
        });
    }

    /**
     * Number of replies requested per getSubPostList call.
     */
    private int pageSize = 5;
    /**
     * Paging cursor taken from newestSubPostsNode.context. Null asks for the first page, and every
     * refresh sets it back to null.
     */
    private String requestContext = null;

    /**
     * Returns false; onCreate makes the status bar transparent itself through StatusBarUtil.
     */
    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

    /**
     * Tip strings last chosen by checkAndShowTips.
     */
    private String[] mTipsList = null;

    /**
     * Requires mPostInfo to be set, and is reached once, from onCreate or from the loadPostInfo
     * callback. It replaces subPosts with an empty list, applies the poster's decorations, and
     * fills the top bar. Then it creates the adapter with its header and listeners, and starts the
     * first reply load.
     */
    private void initViews() {
        mPostInfo.subPosts = new ArrayList<PostEntity>();
        if (StringUtils.isNotEmpty(mPostInfo.coverUrl)) {
            ImageViewUtils.displayImg(mPostInfo.coverUrl, ivBgImg);
        }
        // Decorations apply only to non-anonymous posts. Each in-use item is looked up in
        // ResourceManager by its type; a type with no cached resource, or an unlisted type, is
        // skipped.
        if (!mPostInfo.isAnonymous() && mPostInfo.inUsingMhItemList != null && mPostInfo.inUsingMhItemList.size() > 0) {
            for (InUsingInfoResultEntity inUsingInfo : mPostInfo.inUsingMhItemList) {
                switch (inUsingInfo.type) {
                    case "nickColor":
                        //昵称颜色
                        TextResource textResource = ResourceManager.getInstance().getTextResource(inUsingInfo.relatedResourceId);
                        if (textResource != null) {
                            this.isUseTextColor = true;
                            this.nameTextColorStr = textResource.color;
                        }
                        break;
                    case "avatarBox":
                        //头像框
                        HeadFrameResource headFrameResource = ResourceManager.getInstance().getHeadFrameResource(inUsingInfo.relatedResourceId);
                        if (headFrameResource != null) {
                            String avatarBoxPath = ResourceUtil.getImagePath(headFrameResource);
                            ivAvatarBox.setVisibility(View.VISIBLE);
                            ivAvatarBox.setImageDrawable(Drawable.createFromPath(avatarBoxPath));
                        }
                        break;
                    case "voiceProgressBar":
                        //语音条
                        VoiceBarResource voiceBarResource = ResourceManager.getInstance().getVoiceBarResource(inUsingInfo.relatedResourceId);
                        if (voiceBarResource != null) {
                            topVoicePlayBar.useDecor(voiceBarResource);
                        }

                        break;
                }
            }

        }
        // Anonymous posts show the anonymous avatar and a placeholder in place of the name and
        // mercy, and hide the mercy icon.
        if (mPostInfo.isAnonymous()) {
            ivAvatar.setImageResource(R.drawable.avatar_anonymous);
            ivCtrlAvatar.setImageResource(R.drawable.avatar_anonymous);
            tvTitle.setText("匿名用户的语音");
            ivTopMercyTree.setVisibility(View.GONE);
            tvTopMercy.setText("---");
        } else {
            ImageViewUtils.displayAvatra80(mPostInfo.avatarUrl, ivAvatar);
            ImageViewUtils.displayAvatra80(mPostInfo.avatarUrl, ivCtrlAvatar);
            tvTitle.setText(mPostInfo.nickName + "的语音");
            ivTopMercyTree.setVisibility(View.VISIBLE);
            ivTopMercyTree.setImageResource(UserUtils.getMercyIconRes(mPostInfo.mercy));
            tvTopMercy.setText(NumberUtil.showMercyCount(mPostInfo.mercy));
        }

        String cmtCount = NumberUtil.showCount(mPostInfo.cmtCount);
        tvTopCommentCount.setText("回复" + cmtCount);

        String forwardCount = NumberUtil.showCount(mPostInfo.forwardedCount);
        tvTopShareCount.setText("分享" + forwardCount);

        updateTopLike();
        // The header holds the post body and is set on the adapter before any data arrives.
        // bindPost reads isUseTextColor, which the decoration loop above sets.
        mLayoutManager = new LinearLayoutManager(mActivity);
        rvItemList.setLayoutManager(mLayoutManager);
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);

        mHeadViewHolder = new HeadViewHolder();
        mHeadViewHolder.bindPost(mPostInfo);
        mAdapter.setHeaderView(mHeadViewHolder.headerView);

        // Load-more requests call loadData(false), which continues from requestContext.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, rvItemList);
        // The position indexes the adapter's data list, so a row tap opens that reply's comment
        // list, with the main post passed along.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PostEntity post = mAdapter.getData().get(position);
                Navigator.getInstance().gotoVoiceCommentList(mActivity, post.postId, mPostInfo);
            }
        });

        // Every row action except play and sticky-top first passes ActionRouter's login check; a
        // failed check just returns.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                PostEntity post = mAdapter.getData().get(position);
                if (viewId == R.id.vg_play) {
                    // If the tapped reply is the post the player currently holds, it toggles play
                    // unless still loading. Otherwise it queues from this reply to the end of the
                    // loaded list. Example: with 6 loaded rows, tapping index 2 queues indices 2
                    // to 5, four posts, using the value 2 this screen passes to the player.
                    if (currEvent != null && currEvent.getPlayingPost().postId == post.postId) {
                        if (!currEvent.isLoading()) {
                            PlayerUtil.playOrPause();
                        }
                    } else {
                        List<PostEntity> playList = new ArrayList<>();
                        playList.addAll(mAdapter.getData().subList(position, mAdapter.getData().size()));
                        PlayerUtil.play(playList, 2);
                    }
                    // The author play statistic is sent whether the tap started playback, toggled
                    // it, or was ignored during loading.
                    if (isAuthor) {
                        ReportUtil.reportEvent(mActivity, "author_reply_play", "postid", String.valueOf(mPostId));
                    }
                } else if (viewId == R.id.iv_avatar
                        || viewId == R.id.vg_avatar) {
                    //check登录状态
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    if (!post.isAnonymous()) {
                        Navigator.getInstance().gotoUserPage(mActivity, post.uid);
                    }


                } else if (viewId == R.id.vg_like) {
                    //check登录状态
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    doPostLike(post, position);
                    if (isAuthor) {
                        ReportUtil.reportEvent(mActivity, "author_reply_light", "subpostid", String.valueOf(post.postId));
                    }
                } else if (viewId == R.id.iv_comment) {
                    //check登录状态
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    Navigator.getInstance().gotoVoiceCommentList(mActivity, post.postId, mPostInfo);
                } else if (viewId == R.id.iv_menu) {
                    //check登录状态
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    showSubMenu(post);
                } else if (viewId == R.id.tv_report) {
                    //check登录状态
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    doReport(post);
                } else if (viewId == R.id.iv_thank) {
                    //check登录状态
                    ReportUtil.reportEvent(mActivity, "author_thanks_click");
                    if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                        return;
                    }
                    showUserThankDialog(post);
                } else if (viewId == R.id.tv_sticky_top) {
                    //弹框
                    SimpleDialogUtils.showCustomConfirmDialog(mActivity, "使用提示", "您现在拥有" + stickyTopCardRemaindCount + "个置顶卡，本次使用1个，确定吗？", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            mStoreLogic.stickReply(post.postId, new LogicCallback() {
                                        @Override
                                        public void onFinish(Object object) {
                                            handleResult((EmptyDataEntity) object);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMessage) {
                                            // Error code -11002 opens a dialog that offers the
                                            // mall; any other error shows the server message.
                                            if (errorCode == -11002) {
                                                SimpleDialogUtils.showCustomConfirmDialog(mActivity, "道具数量不足", "您的 赠送卡 数量不足，请到星光商城兑换。", "前往商城", "取消", new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        super.onPositive(dialog);
                                                        Navigator.getInstance().gotoMaHuaMall(mActivity);
                                                    }
                                                });
                                            } else {
                                                ToastUtils.showToast(errorMessage);
                                            }
                                        }

                                        public void handleResult(EmptyDataEntity resultEntity) {
                                            ToastUtils.showToast("使用成功");
                                            loadData(true);
                                        }
                                    }
                            );
                        }
                    });
                }
            }
        });
        // The floating controller is visible only while scrolling is idle.
        rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean visible = newState == RecyclerView.SCROLL_STATE_IDLE;
                vgPlayController.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        // These calls start the reply load and the follow query, sync the play and speaker icons,
        // and settle isAuthor. checkIsAuthor must run before the author statistic right below it.
        loadData(true);
        PlayerUtil.progress();
        updateSpeakerState();
        checkUserFollowStatus();
        checkIsAuthor();
        if (isAuthor) {
            ReportUtil.reportEvent(mActivity, "author_reply_detail", "postid", String.valueOf(mPostId));
        }

    }

    /**
     * True only when a user is logged in and their uid equals the poster's. Example: a logged-out
     * user has a uid of 0 or less, so the result is false whatever the post's uid.
     */
    private void checkIsAuthor() {
        isAuthor = mPostInfo != null && getLocalUid() > 0 && (getLocalUid() == mPostInfo.uid);
    }

    /**
     * 根据回复情况随机显示提示语
     */
    private void checkAndShowTips() {
        // Picks the tip array by state. No rows gives the no-reply list; otherwise it is the
        // author or the common list. A random index from NumberUtil.getRandom over the array
        // length then selects the header text. A pinned sub post counts as a row.
        boolean hasValidComment = mAdapter != null && mAdapter.getData().size() > 0;
        if (!hasValidComment) {
            mTipsList = mActivity.getResources().getStringArray(R.array.voice_detail_tips_no_reply_list);
        } else if (isAuthor) {
            mTipsList = mActivity.getResources().getStringArray(R.array.voice_detail_tips_author_list);
        } else {
            mTipsList = mActivity.getResources().getStringArray(R.array.voice_detail_tips_common_list);
        }
        int index = NumberUtil.getRandom(mTipsList.length);
        mHeadViewHolder.tvTips.setText(mTipsList[index]);
    }

    /**
     * Own posts hide the follow button without a request. Otherwise the server's answer sets
     * isUserFollowed, and an error changes nothing.
     */
    private void checkUserFollowStatus() {
        if (mPostInfo.uid == getLocalUid()) {
            ivFollow.setVisibility(View.GONE);
            return;
        }
        mUserLogic.isFollowedUser(mPostInfo.uid, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                handleResult((Boolean) object);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            public void handleResult(Boolean status) {
                isUserFollowed = status;
                updateUserFollowStatus();
            }
        });
    }

    /**
     * 控制关注按钮的显示与隐藏
     */
    private void updateUserFollowStatus() {
        // Hidden when the poster is already followed or when the post is anonymous.
        boolean visible = !isUserFollowed && !mPostInfo.isAnonymous();
        ivFollow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新top点赞状态
     */
    public void updateTopLike() {
        // Called from initViews and from the PostLikeEvent handler. It shows the prefixed count
        // and picks the filled icon when hasLiked is set.
        String likeCount = NumberUtil.showCount(mPostInfo.likedCount);
        tvTopLikeCount.setText("点亮" + likeCount);
        ivTopLike.setImageResource(mPostInfo.hasLiked ? R.drawable.post_big_liked : R.drawable.post_big_like);
    }

    /**
     * The top and controller speaker icons both follow AudioController, so each routing change or
     * headset event ends by calling this.
     */
    private void updateSpeakerState() {
        if (AudioController.getInstance().isSpeakerPhoneOn()) {
            ivTopCtrlPhone.setImageResource(R.drawable.speaker_on);
            ivCtrlPhone.setImageResource(R.drawable.media_speaker_on);
        } else {
            ivTopCtrlPhone.setImageResource(R.drawable.speaker_down);
            ivCtrlPhone.setImageResource(R.drawable.media_speaker_down);
        }
    }

    /**
     * Logged-out users are sent to login. The like is sent with no callback; counts and icons on
     * this screen change when PostLikeEvent reaches onEvent.
     */
    private void doPostLike(@NonNull PostEntity post, int pos) {
        if (getLocalUid() <= 0) {
            //没有登录
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        } else if (post == null) {
            return;
        }
        mPostLogic.postLike(post.postId, null);
    }

    /**
     * A response without a post, or any error, closes the screen. On success the post and the
     * optional sub post are stored before initViews. The options menu is then rebuilt, because
     * onCreateOptionsMenu depends on the post's owner.
     */
    private void loadPostInfo(long postId, long subPostId) {
        mPostLogic.getPost(postId, getLocalUid(), subPostId, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                PostInfoResultEntity postInfoResultEntity = (PostInfoResultEntity) object;
                if (postInfoResultEntity.post == null) {
                    finish();
                    return;
                } else {
                    handleResult(postInfoResultEntity);
                }
            }

            public void handleResult(PostInfoResultEntity postInfoResultEntity) {
                mPostInfo = postInfoResultEntity.post;
                //如果有 subpostinfo
                mSubPostInfo = postInfoResultEntity.subPost;
                initViews();
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
                finish();
            }
        });
    }

    /**
     * Passing true starts again from the first page and rebuilds the list; false appends the next
     * page of newest replies after requestContext.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            requestContext = null;
        }
        mPostLogic.getSubPostList(mPostId, getLocalUid(), pageSize, requestContext, new LogicCallback() {

            @Override
            public void onFinish(Object object) {
                handleResult((PostSubListResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mAdapter.loadMoreComplete();
                ToastUtils.showToast(errorMessage);
            }

            // A null result leaves both the list and the load-more state untouched.
            public void handleResult(PostSubListResultEntity postSubListResultEntity) {
                if (postSubListResultEntity == null) {
                    return;
                }
                // A refresh clears the data in place; the pinned sub post, if any, becomes row 0,
                // ahead of every section.
                if (refresh) {
                    mAdapter.getData().clear();
                    //如果存在subpost则放在第一条
                    if (mSubPostInfo != null) {
                        mAdapter.getData().add(mSubPostInfo);
                    }

                }
                // Top and hot replies are taken only on a refresh, merged in that order. Example:
                // 1 top and 2 hot replies, one of them equal to the pinned sub post, leave 2 rows,
                // and the first gets the hot heading.
                if (refresh) {
                    List<PostEntity> allTopHotList = new ArrayList<>();
                    if (postSubListResultEntity.topSubPosts != null && postSubListResultEntity.topSubPosts.size() > 0) {
                        allTopHotList.addAll(postSubListResultEntity.topSubPosts);
                    }
                    if (postSubListResultEntity.hotSubPosts != null && postSubListResultEntity.hotSubPosts.size() > 0) {
                        allTopHotList.addAll(postSubListResultEntity.hotSubPosts);
                    }

                    List<PostEntity> topHotList = filterSubPostList(allTopHotList);

                    if (topHotList.size() > 0) {
                        //***只在第一个显示分类
                        PostEntity firstPost = topHotList.get(0);
                        firstPost.needShowClass = true;
                        firstPost.showClassName = mActivity.getString(R.string.voice_class_hot);
                        mAdapter.getData().addAll(topHotList);
                    }
                }

                if (postSubListResultEntity.newestSubPostsNode != null) {
                    // The cursor is updated whenever the node is present, even if its filtered
                    // list turns out empty.
                    requestContext = postSubListResultEntity.newestSubPostsNode.context;
                    List<PostEntity> newestList = filterSubPostList(postSubListResultEntity.newestSubPostsNode.list);
                    if (newestList != null && newestList.size() > 0) {
                        // Only the first newest reply of a refresh gets the heading, because later
                        // pages continue the same section.
                        if (refresh) {
                            //***只在第一个显示分类
                            PostEntity firstPost = newestList.get(0);
                            firstPost.needShowClass = true;
                            firstPost.showClassName = mActivity.getString(R.string.voice_class_newest);
                        }
                        mAdapter.getData().addAll(newestList);
                    }
                }
                // The adapter's data list was changed directly, so a full notify is needed to
                // redraw it.
                mAdapter.notifyDataSetChanged();

                mAdapter.loadMoreComplete();
                // A missing node, or hasMore being false, marks paging as ended through
                // loadMoreEnd until the next refresh.
                if (postSubListResultEntity.newestSubPostsNode == null ||
                        !postSubListResultEntity.newestSubPostsNode.hasMore) {
                    mAdapter.loadMoreEnd(true);
                }

                // Refresh-only steps: try autoplay, show the header's bottom spacer when there are
                // no rows, and pick a tip. With a pinned sub post it scrolls to adapter position 1
                // (position 0 is the header), 44 dp from the top edge, so the sub post is in view.
                if (refresh) {
                    checkAndAutoPlay();
                    if (mAdapter.getData().size() == 0) {
                        mHeadViewHolder.viewBottomSupport.setVisibility(View.VISIBLE);
                    } else {
                        mHeadViewHolder.viewBottomSupport.setVisibility(View.GONE);
                    }
                    checkAndShowTips();
                    if (mSubPostInfo != null) {
                        int offset = AndroidUtil.dipToPx(mActivity, 44);
                        mLayoutManager.scrollToPositionWithOffset(1, offset);
                    }
                }
            }

        });
    }

    /**
     * 过滤掉与已添加的子贴重复的回复
     */
    private List<PostEntity> filterSubPostList(@NonNull List<PostEntity> list) {
        // Removes, in place, each entry whose postId matches the pinned sub post, and returns the
        // same list. A null or empty list is returned unchanged, which is why callers check the
        // result for null. With no sub post, nothing is removed.
        if (list == null || list.size() == 0) {
            return list;
        }
        if (mSubPostInfo != null) {
            Iterator<PostEntity> it = list.iterator();
            while (it.hasNext()) {
                PostEntity post = it.next();
                //防重
                if (post.postId == mSubPostInfo.postId) {
                    it.remove();
                }
            }
        }
        return list;
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.iv_top_chat)
    public void onClickPrivateChat() {
        //check登录状态
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        // Skips when the post is not loaded or is the user's own; the chat statistic is sent after
        // navigation.
        if (mPostInfo == null || mPostInfo.uid == getLocalUid()) {
            return;
        }
        Navigator.getInstance().gotoPrivateChat(mActivity, mPostInfo.uid, mPostInfo.nickName, mPostInfo.avatarUrl);
        ReportUtil.reportEvent(mActivity, "post_chat_author_click"); //上报

    }

    @OnClick({R.id.iv_ctrl_post_add, R.id.iv_top_post_add})
    public void onClickPostAdd() {
        //check登录状态
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        // Opens the audio composer with this post's id as the parent.
        Navigator.getInstance().gotoPostChannelAudio(mActivity, mPostId);
        ReportUtil.reportEvent(mActivity, "send_subpost_click");//上报
    }

    @OnClick({R.id.iv_avatar, R.id.vg_avatar})
    void onClickAvatar() {
        //check登录状态
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        if (!mPostInfo.isAnonymous()) {
            //跳转到用户个人主页
            Navigator.getInstance().gotoUserPage(mActivity, mPostInfo.uid);
        }
    }

    @OnClick(R.id.iv_follow)
    void onClickFollow() {
        //check登录状态
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        // Follow only: it does nothing when already followed or logged out. Success sets the flag
        // and hides the button, errors are silent, and the click statistic is sent whatever the
        // outcome.
        if (isUserFollowed || getLocalUid() <= 0) {
            return;
        }
        mUserLogic.updateFollowStatus(mPostInfo.uid, true, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                handleResult((UserFollowResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            public void handleResult(UserFollowResultEntity userResultEntity) {
                isUserFollowed = true;
                updateUserFollowStatus();
            }
        });
        ReportUtil.reportEvent(mActivity, "detailpage_follow_click");
    }

    @OnClick(R.id.iv_top_play)
    void onClickPlay() {
        // Toggles when the main post is what the player holds and it is not loading; otherwise it
        // starts a new queue from the main post.
        if (currEvent != null && currEvent.getPlayingPost().postId == mPostId) {
            if (!currEvent.isLoading()) {
                PlayerUtil.playOrPause();
            }
        } else {
            doPlay();
        }
        if (isAuthor) {
            ReportUtil.reportEvent(mActivity, "author_reply_play", "postid", String.valueOf(mPostId));
        }
    }

    /**
     * Queues the main post first, then each loaded row in list order. Example: with a pinned sub
     * post and 3 replies loaded, the queue has 5 posts.
     */
    private void doPlay() {
        List<PostEntity> playList = new ArrayList<>();
        playList.add(mPostInfo);
        playList.addAll(mAdapter.getData());
        PlayerUtil.play(playList, 2);
    }

    @OnClick(R.id.iv_top_like)
    void onClickTopLike() {
        //check登录状态
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        // Likes the main post through the same path as row likes.
        doPostLike(mPostInfo, 0);
    }

    @OnClick(R.id.iv_top_share)
    void onClickTopShare() {
        //check登录状态
        if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
            return;
        }
        if (mPostInfo == null) {
            return;
        }

        // The popup is created once, but its listener is set on every open. otherType 2 opens the
        // share-to-followers page; other types do nothing here.
        if (mPopupShare == null) {
            mPopupShare = new PopupShare(mActivity, PopupShare.getShareItemForVoiceDetail(), null);
        }
        mPopupShare.setActionListener(new PopupShare.ActionListener() {
            @Override
            public void onShare(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
                sharePost(shareMedia);
            }

            @Override
            public void onShareOther(ShareItem shareItem) {
                if (shareItem.otherType == 2) {
                    Navigator.getInstance().gotoVoiceShareToFollower(mActivity, mPostId);
                    ReportUtil.reportEvent(mActivity, "post_share_follower");
                }
            }
        });

        mPopupShare.showAtLocation(vgMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.iv_ctrl_play)
    public void onClickCtrlPlay() {
        // Toggles whatever post the player currently holds, which may not be on this screen.
        PlayerUtil.playOrPause();
        ReportUtil.reportEvent(mActivity, "playbar_suspend_control"); //控制暂停统计
    }

    @OnClick(R.id.iv_ctrl_next)
    public void onClickCtrlNext() {
        PlayerUtil.next();
    }

    /**
     * Flips between speaker and in-call routing, reports the direction, then redraws both speaker
     * icons.
     */
    @OnClick({R.id.iv_ctrl_phone, R.id.iv_top_ctrl_phone})
    public void onClickCtrlPhone() {
        AudioController controller = AudioController.getInstance();
        if (controller.isSpeakerPhoneOn()) {
            controller.changeToInCallMode();
            ReportUtil.reportEvent(mActivity, "earphone_on_detail_click");
        } else {
            controller.changeToSpeakerMode();
            ReportUtil.reportEvent(mActivity, "earphone_off_detail_click");
        }
        updateSpeakerState();
    }

    @OnClick(R.id.iv_ctrl_avatar)
    public void onClickCtrlAvatar() {
        // Tapping the controller avatar also skips to the next item, as the next button does.
        PlayerUtil.next();
        ReportUtil.reportEvent(mActivity, "playbar_suspend_enter");
    }

    public void showMenu() {
        // The menu is built once. The owner gets invite, delete and reward; others get invite and
        // reward. So position 1 means delete for the owner and reward for others, position 2
        // exists only for the owner, and the click handler checks ownership again to tell the
        // cases apart.
        if (mPostMenu == null) {
            List<String> optionNames = new ArrayList<>();
            optionNames.add("邀请回复");
            if (mUserLogic.isUserSelf(mPostInfo.uid)) {
                optionNames.add("删除");
            }
            optionNames.add("打赏");
            mPostMenu = new PopupOption(mActivity, optionNames, new PopupOption.ActionListener() {
                @Override
                public void clickIndex(int pos) {
                    if (pos == 0) {
                        //进入邀请列表
                        Navigator.getInstance().gotoVoiceReplyInviteList(mActivity, mPostId);
                        ReportUtil.reportEvent(mActivity, "post_invite_click");
                    } else if (pos == 1) {
                        if (mUserLogic.isUserSelf(mPostInfo.uid)) {
                            //删除
                            SimpleDialogUtils.showCustomConfirmDialog(mActivity, "确定删除？", new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // finish is called right after deletePost is sent, so the
                                    // success or error toast comes from the callback after the
                                    // screen has begun closing.
                                    mPostLogic.deletePost(mPostId, mPostInfo.type, new LogicCallback() {

                                        @Override
                                        public void onFinish(Object object) {
                                            handleResult((Void) object);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMessage) {
                                            ToastUtils.showToast(errorMessage);
                                        }

                                        public void handleResult(Void aVoid) {
                                            ToastUtils.showToast("删除成功");
                                        }
                                    });
                                    //删除完回到上一层页面
                                    finish();
                                }
                            });
                        } else {
                            //打赏
                            Navigator.getInstance().gotoVoiceGiving(mActivity, mPostInfo);
                        }
                    } else if (pos == 2) {
                        //打赏
                        Navigator.getInstance().gotoVoiceGiving(mActivity, mPostInfo);
                    }
                }
            });
        }
        mPostMenu.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showSubMenu(final PostEntity post) {
        // Built anew for each reply: its options and actions belong to that reply.
        {
            // Options depend on the reply's owner. The owner gets delete and reward, others only
            // reward, so position 0 is delete or reward, and the handler checks ownership again to
            // choose.
            List<String> optionNames = new ArrayList<>();
            if (mUserLogic.isUserSelf(post.uid)) {
                optionNames.add("删除");
            }
            optionNames.add("打赏");
            mPostSubMenu = new PopupOption(mActivity, optionNames, new PopupOption.ActionListener() {
                @Override
                public void clickIndex(int pos) {
                    if (pos == 0) {
                        if (mUserLogic.isUserSelf(post.uid)) {
                            //删除
                            SimpleDialogUtils.showCustomConfirmDialog(mActivity, "确定删除？", new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    mPostLogic.deletePost(post.postId, post.type, new LogicCallback() {

                                        @Override
                                        public void onFinish(Object object) {
                                            handleResult((Void) object);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMessage) {
                                            ToastUtils.showToast(errorMessage);
                                        }

                                        public void handleResult(Void aVoid) {
                                            // Unlike the main-post delete, the screen stays open,
                                            // and the reply is removed from the adapter once the
                                            // server confirms.
                                            mAdapter.handlePostDelete(post.postId);
                                            ToastUtils.showToast("删除成功");
                                        }
                                    });
                                }
                            });
                        } else {
                            //打赏
                            Navigator.getInstance().gotoVoiceGiving(mActivity, post);
                        }
                    } else if (pos == 1) {
                        //打赏
                        Navigator.getInstance().gotoVoiceGiving(mActivity, post);
                    }
                }
            });
        }
        mPostSubMenu.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * One instance is created lazily and reused for every reply; show swaps in the target reply.
     * The title list, the content list and the selection live in activity fields that
     * ThankItemAdapter also reads.
     */
    public class UserThankDialog {

        @BindView(R.id.iv_action)
        ImageView ivAction;
        @BindView(R.id.lv_item_list)
        ListView lvItemList;
        @BindView(R.id.vg_top)
        ViewGroup vgTop;
        @BindView(R.id.et_content)
        EditText etContent;//内容输入
        @BindView(R.id.vg_main)
        ViewGroup vgMain;

        private View mContentView;
        private CommonPopupWindow popupWindow;
        private PostEntity mReplyInfo;

        public UserThankDialog() {
            // The layout is inflated with no parent and wrapped in a wrap-content popup.
            // ButterKnife binds the dialog fields to it before any listener uses them.
            mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_voice_user_thank, null);

            popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //需要主动触发软键盘显示，并且弹出窗口不被软键盘遮盖
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ButterKnife.bind(this, mContentView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
            // The list adapter must exist before the titles are loaded, because loading ends with
            // notifyDataSetChanged on it.
            mThankItemListAdapter = new ThankItemAdapter();
            lvItemList.setAdapter(mThankItemListAdapter);
            lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mUserThankSelectedPos = position;
                    mThankItemListAdapter.notifyDataSetChanged();
                    // The tapped position indexes the content array directly. Both arrays need the
                    // same order, and the content array needs at least as many entries as the
                    // titles.
                    String thankMsg = mUserThankContentList[position];
                    etContent.setText(thankMsg);
                    etContent.setSelection(thankMsg.length());

                }
            });
            // Titles are copied into the shared list that ThankItemAdapter reads. The content
            // array is loaded right after, before any tap can index it.
            String[] titleList = mActivity.getResources().getStringArray(R.array.user_thank_title_list);
            mUserThankTitleList.clear();
            for (String title : titleList) {
                mUserThankTitleList.add(title);
            }
            mThankItemListAdapter.notifyDataSetChanged();
            mUserThankContentList = mActivity.getResources().getStringArray(R.array.user_thank_content_list);
            // Caps the message at 64 characters, including text set from a preset.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            etContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // The send icon is colored when there is text and gray when the box is empty. A
                // preset stays highlighted only while the text length equals its message length.
                // Example: picking a 12-character message and deleting one character gives 11, so
                // the selection resets to -1 and the send counts as a modification.
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        ivAction.setImageResource(R.drawable.voice_user_thank_btn);
                    } else {
                        ivAction.setImageResource(R.drawable.voice_user_thank_btn_gray);

                    }
                    if (mUserThankSelectedPos >= 0) {
                        if (s.length() != mUserThankContentList[mUserThankSelectedPos].length()) {
                            mUserThankSelectedPos = -1;
                            mThankItemListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @OnClick(R.id.iv_close)
        public void hide() {
            popupWindow.dismiss();
            ReportUtil.reportEvent(mActivity, "author_thanks_close");// 关闭感谢弹窗统计
        }

        @OnClick(R.id.iv_action)
        public void onClickAction() {
            String chatMsg = etContent.getText().toString();
            // Empty text only shows a hint; nothing is sent.
            if (StringUtils.isEmpty(chatMsg)) {
                ToastUtils.showToast("选择或者编辑你想对Ta说的话");
                return;
            }
            mPostLogic.sendUserThank(mReplyInfo, chatMsg, mPostId, new LogicCallback() {

                @Override
                public void onFinish(Object object) {
                    handleResult((MessageResultEntity) object);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ToastUtils.showToast(errorMessage);
                }

                public void handleResult(MessageResultEntity messageResultEntity) {
                    // Success requires a positive conversationId; any other result leaves the
                    // popup open and shows no message.
                    if (messageResultEntity != null && messageResultEntity.conversationId > 0) {
                        //隐藏弹框
                        ToastUtils.showToast("Ta收到了你的感谢");
                        // Bit 0x2 marks a thanked reply. It is added only when absent, so adding 2
                        // acts as setting the bit. Example: status 1 becomes 3, while 3 stays 3.
                        // After the notify, that row hides its thank button.
                        if ((mReplyInfo.operatedStatus & 0x2) != 0x2) {
                            mReplyInfo.operatedStatus += 2;//标记已感谢
                            mAdapter.notifyDataSetChanged();
                        }
                        popupWindow.dismiss();
                        // doThanks is sent after the local update, with no callback.
                        mPostLogic.doThanks(mReplyInfo.uid, mReplyInfo.postId, null);
                        ReportUtil.reportEvent(mActivity, "author_thanks_send");// 发送感谢统计
                    }

                }
            });
            // The statistic uses the selection at tap time, before the server answers: positions 0
            // to 2 give option events, and -1 gives the modification event.
            if (mUserThankSelectedPos == 0) {
                ReportUtil.reportEvent(mActivity, "author_thanks_option_1");// option 1 统计
            } else if (mUserThankSelectedPos == 1) {
                ReportUtil.reportEvent(mActivity, "author_thanks_option_2");// option 2 统计
            } else if (mUserThankSelectedPos == 2) {
                ReportUtil.reportEvent(mActivity, "author_thanks_option_3");// option 3 统计
            } else {
                ReportUtil.reportEvent(mActivity, "author_thanks_modify");// modify 修改统计
            }
        }

        private ThankItemAdapter mThankItemListAdapter;

        /**
         * Sets the reply to thank, drops focus from the input and clears any highlighted preset,
         * then shows the popup centered over the content view.
         */
        public void show(@NonNull PostEntity replyInfo) {

            mReplyInfo = replyInfo;
            if (etContent.isFocused()) {
                etContent.clearFocus();
            }
            if (mUserThankSelectedPos >= 0) {
                mUserThankSelectedPos = -1;
                mThankItemListAdapter.notifyDataSetChanged();
            }

            backgroundAlpha(0.3f);
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.CENTER, 0, 0);
        }

        public void backgroundAlpha(float bgAlpha) {

        }
    }

    /**
     * Lists the thank titles from mUserThankTitleList and gives the row at mUserThankSelectedPos
     * the selected background.
     */
    class ThankItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ThankItemAdapter() {
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mUserThankTitleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserThankTitleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThankItemViewHolder holder = null;

            // Reuses a recycled row through the holder kept in its tag. The background is set on
            // every bind, because a reused row may carry the previous selection.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_user_thank_item, null);

                holder = new ThankItemViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);

            } else {
                holder = (ThankItemViewHolder) convertView.getTag();
            }

            String title = mUserThankTitleList.get(position);
            holder.titleView.setText(StringUtils.ensureNotEmpty(title));
            if (mUserThankSelectedPos == position) {
                holder.titleView.setBackgroundResource(R.drawable.btn_user_thank_item_selected);
            } else {
                holder.titleView.setBackgroundResource(R.drawable.btn_user_thank_item);
            }
            return convertView;
        }
    }

    class ThankItemViewHolder {
        public TextView titleView;
    }

    private void showUserThankDialog(PostEntity post) {
        // The dialog is created on first use and reused after that.
        if (mUserThankDialog == null) {
            mUserThankDialog = new UserThankDialog();
        }
        mUserThankDialog.show(post);
    }

    /**
     * Owners get the delete menu and everyone else the report menu. supportInvalidateOptionsMenu,
     * after the post loads or on login, runs this again for the current user.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (mPostInfo != null && LogicFactory.getUserLogic(this).isUserSelf(mPostInfo.uid)) {
            getMenuInflater().inflate(R.menu.menu_delete_post, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_report_post, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Nothing is handled until the post is known, and each handled item still returns false.
        if (mPostInfo == null) {
            return false;
        }
        int id = item.getItemId();

        switch (id) {
            case R.id.action_invite_reply:
                //去邀请回复页面
                Navigator.getInstance().gotoVoiceReplyInviteList(mActivity, mPostId);
                ReportUtil.reportEvent(mActivity, "post_invite_click"); //上报邀请回复按钮点击统计
                return false;

            case R.id.action_delete:
                SimpleDialogUtils.showCustomConfirmDialog(this, "确定删除？", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // As in the popup menu, the screen finishes right after the delete request
                        // is sent.
                        mPostLogic.deletePost(mPostId, mPostInfo.type, new LogicCallback() {

                            @Override
                            public void onFinish(Object object) {
                                handleResult((Void) object);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ToastUtils.showToast(errorMessage);
                            }

                            public void handleResult(Void aVoid) {
                                ToastUtils.showToast("删除成功");
                            }
                        });
                        //删除完回到上一层页面
                        finish();
                    }
                });
                return false;

            case R.id.action_report_menu: {
                // Opens the report dialog for the main post by its id.
                ReportMenuDialog reportMenuDialog = new ReportMenuDialog(this);
                reportMenuDialog.show(mPostId, 1, "动态");
                break;
            }
        }


        return false;
    }


    private void sharePost(com.umeng.socialize.bean.SHARE_MEDIA media) {
        // Errors are ignored. On success a reward popup appears when rewardCount is above 0, and
        // the share popup is dismissed.
        ShareUtil.sharePost(media, this, mPostInfo, getLocalUid(), new LogicCallback() {

            @Override
            public void onFinish(Object object) {
                handleResult((PostShareResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            public void handleResult(PostShareResultEntity postShareResultEntity) {
                if (postShareResultEntity != null && postShareResultEntity.rewardInfo != null && postShareResultEntity.rewardInfo.rewardCount > 0) {
                    PopupSignInSuccess successWindow = new PopupSignInSuccess();
                    successWindow.showForShare(mActivity, postShareResultEntity.rewardInfo);
                }
                if (mPopupShare != null) {
                    mPopupShare.dismiss();
                }
            }

        });
    }

    private void showShareSubPost(PostEntity post) {
        // The popup is created once; each call rebinds the listener, so a share goes to the reply
        // given here.
        if (popupSubPostShare == null) {
            popupSubPostShare = new PopupShare(mActivity, PopupShare.getShareItemForVoiceDetailSubPost(), null);
        }
        popupSubPostShare.setActionListener(new PopupShare.ActionListener() {
            @Override
            public void onShare(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
                shareSubPost(shareMedia, post);
            }

            @Override
            public void onShareOther(ShareItem shareItem) {

            }
        });
        popupSubPostShare.showAtLocation(vgMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ReportUtil.reportEvent(mActivity, "subpost_share");
    }

    private void shareSubPost(com.umeng.socialize.bean.SHARE_MEDIA media, PostEntity subPost) {
        // Shares the reply together with its main post; success only dismisses the popup.
        ShareUtil.shareSubPost(media, this, mPostInfo, subPost, getLocalUid(), new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                handleResult((PostShareResultEntity) object);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            public void handleResult(PostShareResultEntity postShareResultEntity) {
                if (popupSubPostShare != null) {
                    popupSubPostShare.dismiss();
                }
            }
        });
    }

    /**
     * Set before the shared report dialog opens. Its listener is created once and reads this
     * field, so the vote goes to the latest post passed in.
     */
    private PostEntity currentReportPost = null;

    private void doReport(PostEntity post) {
        if (post == null) {
            return;
        }
        currentReportPost = post;
        if (mPostAuditMenuDialog == null) {
            mPostAuditMenuDialog = new PostAuditMenuDialog(mActivity, new PostAuditMenuDialog.ActionListener() {
                @Override
                public void doAction(PostAuditRetItemVO postAuditRetItemVO) {
                    if (currentReportPost == null) {
                        return;
                    }
                    // Sends the chosen reason code with the post's id and level; success shows the
                    // report-success text.
                    mPostLogic.auditVote(currentReportPost.postId, currentReportPost.getLevel(), postAuditRetItemVO.code, 1, new LogicCallback() {
                        @Override
                        public void onFinish(Object object) {
                            handleResult((EmptyDataEntity) object);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ToastUtils.showToast(errorMessage);
                        }

                        public void handleResult(EmptyDataEntity emptyDataEntity) {
                            ToastUtils.showToast(mActivity.getString(R.string.post_audit_tips_report_success));
                        }
                    });
                }
            });
        }
        mPostAuditMenuDialog.show();
    }

    /**
     * Rotation animation, loaded on first use and shared by every row's loading spinner.
     */
    private Animation animRotate = null;

    /**
     * Reply row adapter. While binding, it reads activity state such as currEvent, isAuthor and
     * the local uid, so a change to that state shows only after a notify.
     */
    public class ItemListAdapter extends PostListAdapter {

        public ItemListAdapter() {
            super(R.layout.layout_voice_detail_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostEntity item) {
            // Only the first row of each section carries the heading flag, which loadData sets.
            if (item.needShowClass) {
                helper.setVisible(R.id.vg_class, true);
                helper.setText(R.id.tv_class_name, item.showClassName);
            } else {
                helper.setVisible(R.id.vg_class, false);
            }
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            if (item.isAnonymous()) {
                ivAvatar.setImageResource(R.drawable.avatar_anonymous);
                helper.setText(R.id.tv_name, R.string.text_anonymous);
                helper.setVisible(R.id.iv_mercy_tree, false);
                helper.setText(R.id.tv_mercy, "---");
            } else {
                ImageViewUtils.displayAvatra80(item.avatarUrl, ivAvatar);
                helper.setText(R.id.tv_name, StringUtils.ensureNotEmpty(item.nickName));
                helper.setVisible(R.id.iv_mercy_tree, true);
                helper.setImageResource(R.id.iv_mercy_tree, UserUtils.getMercyIconRes(item.mercy));
                helper.setText(R.id.tv_mercy, NumberUtil.showMercyCount(item.mercy));
            }
            helper.setText(R.id.tv_time, getShowTimeString(item));

            helper.setImageResource(R.id.iv_like, item.hasLiked ? R.drawable.post_big_liked : R.drawable.post_big_like);
            helper.setText(R.id.tv_like_count, item.likedCount <= 0 ? "点亮" : NumberUtil.showCount(item.likedCount));
            helper.setText(R.id.tv_comment_count, item.cmtCount <= 0 ? "评论" : NumberUtil.showCount(item.cmtCount));


            // These ids are registered so their taps reach onItemChildClick in initViews.
            helper.addOnClickListener(R.id.iv_avatar)
                    .addOnClickListener(R.id.vg_avatar)
                    .addOnClickListener(R.id.vg_like)
                    .addOnClickListener(R.id.vg_play)
                    .addOnClickListener(R.id.iv_comment)
                    .addOnClickListener(R.id.iv_menu)
                    .addOnClickListener(R.id.tv_report)
                    .addOnClickListener(R.id.iv_thank)
                    .addOnClickListener(R.id.tv_sticky_top);

            HtmlTextView tvContent = helper.getView(R.id.tv_content);
            // Illegal replies hide the play button, show a notice in place of their text, and skip
            // play-status binding.
            if (item.illegal) {
                helper.setVisible(R.id.vg_play, false);
                tvContent.setTextHtml(mActivity.getString(R.string.post_content_illegal));
            } else {
                helper.setVisible(R.id.vg_play, true);
                tvContent.setText(StringUtils.ensureNotEmpty(item.content));
            }
            //不是自己的回复才显示 举报
            helper.setVisible(R.id.tv_report, !item.illegal && item.uid != getLocalUid());
            // For legal replies the report and sticky-top buttons exclude each other: others'
            // replies offer report, the user's own offer sticky-top, and illegal replies show
            // neither.
            helper.setVisible(R.id.tv_sticky_top, !item.illegal && item.uid == getLocalUid());

            //贴主可以感谢非匿名、非自己、合规且未感谢过的回复
            boolean visibleThank = isAuthor && !item.isAnonymous() && (item.uid != getLocalUid()) && !item.illegal && (item.operatedStatus & 0x2) != 0x2;
            // Example: the author viewing a legal, non-anonymous reply from another user with
            // operatedStatus 1 sees the button; after a thank the status is 3 and the button
            // hides.
            helper.setVisible(R.id.iv_thank, visibleThank);
            // The bottom spacer is shown on the row equal to the last data item.
            helper.setVisible(R.id.view_bottom_support, item.equals(mAdapter.getData().get(mAdapter.getData().size() - 1)));

            //handle view using decorator
            checkInUsingMhItems(helper, item);

            if (!item.illegal) {
                updatePlayStatus(helper, item);
            }
        }

        /**
         * 根据缓存的资源绘制用户装点的item view
         */
        private void checkInUsingMhItems(BaseViewHolder helper, PostEntity item) {
            // Rows are recycled, so each decoration not applied is reset. Anonymous rows, or rows
            // with no items, reset all three; after the loop, each kind that was not found is
            // reset on its own.
            if (item.isAnonymous() || (item.inUsingMhItemList == null || item.inUsingMhItemList.size() <= 0)) {
                //重置
                helper.setVisible(R.id.iv_avatar_box, false);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.white));
                ((VoicePlayBar) helper.getView(R.id.voice_play_bar)).clearDecor();
                return;
            }
            boolean hasUseTextColor = false, hasUseAvatarBox = false, hasUseVoiceBar = false;
            for (InUsingInfoResultEntity inUsingInfo : item.inUsingMhItemList) {
                switch (inUsingInfo.type) {
                    case "nickColor":
                        //昵称颜色
                        TextResource textResource = ResourceManager.getInstance().getTextResource(inUsingInfo.relatedResourceId);
                        if (textResource != null) {
                            helper.setTextColor(R.id.tv_name, Color.parseColor(textResource.color));
                            hasUseTextColor = true;
                        }
                        break;
                    case "avatarBox":
                        //头像框
                        HeadFrameResource headFrameResource = ResourceManager.getInstance().getHeadFrameResource(inUsingInfo.relatedResourceId);
                        if (headFrameResource != null) {
                            String avatarBoxPath = ResourceUtil.getImagePath(headFrameResource);
                            ImageView ivAvatarBox = helper.getView(R.id.iv_avatar_box);
                            ivAvatarBox.setVisibility(View.VISIBLE);
                            ivAvatarBox.setImageDrawable(Drawable.createFromPath(avatarBoxPath));
                            hasUseAvatarBox = true;
                        }
                        break;
                    case "voiceProgressBar":
                        //语音条
                        VoiceBarResource voiceBarResource = ResourceManager.getInstance().getVoiceBarResource(inUsingInfo.relatedResourceId);
                        if (voiceBarResource != null) {
                            VoicePlayBar voicePlayBar = helper.getView(R.id.voice_play_bar);
                            voicePlayBar.useDecor(voiceBarResource);
                            hasUseVoiceBar = true;
                        }
                        break;
                }
            }
            if (!hasUseTextColor) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.white));
            }
            if (!hasUseAvatarBox) {
                helper.setVisible(R.id.iv_avatar_box, false);
            }
            if (!hasUseVoiceBar) {
                ((VoicePlayBar) helper.getView(R.id.voice_play_bar)).clearDecor();
            }

        }

        /**
         * Empty when the post or its time is missing. Otherwise it returns the relative time, plus
         * the status text whenever operatedStatus is above 0.
         */
        private String getShowTimeString(PostEntity postInfo) {
            if (postInfo == null || postInfo.createTime <= 0) {
                return "";
            }
            String str = TimeUtils.getRelativiTime(postInfo.createTime);
            if (postInfo.operatedStatus > 0) {
                str += " " + postInfo.getOperatedStatusDesc();
            }
            return str;
        }

        /**
         * A row matches when its post is either the event's post or the post being played. The
         * matching bar becomes currProgressView, so later progress ticks update it without a
         * rebind; rows that do not match show idle at zero progress.
         */
        private void updatePlayStatus(BaseViewHolder helper, @NonNull PostEntity item) {
            if (animRotate == null) {
                animRotate = AnimationUtils.loadAnimation(mActivity, R.anim.round_rotate);
            }

            VoicePlayBar voicePlayBar = helper.getView(R.id.voice_play_bar);
            // relatedPostId lets the progress handler tell whether this recycled bar still belongs
            // to the playing post.
            voicePlayBar.relatedPostId = item.postId;
            helper.setText(R.id.tv_length, TimeUtils.formatDurationShort(item.resourceDuration));

            //音频状态
            if (currEvent != null && (currEvent.post.postId == item.postId || currEvent.getPlayingPost().postId == item.postId)) {
                currProgressView = voicePlayBar;
                // Loading swaps the play icon for the spinning loader; otherwise the loader's
                // animation is cleared.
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
     * Forgets the event and the progress bar, then redraws the top bar, the controller and the
     * rows in their idle state.
     */
    public void onEventMainThread(PlayerClearListEvent event) {
        currEvent = null;
        currProgressView = null;
        if (mAdapter == null) {
            return;
        }
        updateTopPlayStatus();
        updateCtrlPlayStatus();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The event is stored even before the adapter exists. Operation-status events redraw
     * everything. Progress ticks update currProgressView while it still belongs to the event's
     * post; if the post changed, the bar is dropped, the top bar may claim it, and the rows rebind
     * so updatePlayStatus can claim the new one. With no current bar, ticks change nothing.
     */
    public void onEventMainThread(PlayerEvent event) {
        currEvent = event;
        if (mAdapter == null) {
            return;
        }
        if (event.isOperationStatus()) {
            updateTopPlayStatus();
            updateCtrlPlayStatus();
            mAdapter.notifyDataSetChanged();
        } else if (currProgressView != null) {
            if (currProgressView.relatedPostId == event.post.postId || currProgressView.relatedPostId == event.getPlayingPost().postId) {
                currProgressView.setProgress((int) event.progress);
            } else {
                currProgressView = null;
                updateTopPlayStatus();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    void updateTopPlayStatus() {
        if (currEvent != null && currEvent.getPlayingPost().postId == mPostInfo.postId) {
            // While the main post plays, the top bar receives the progress ticks.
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
     * With no event, the controller shows idle icons and the main post's avatar. Otherwise it
     * shows play or pause by state, a gray next icon when hasNext is false, and the avatar of the
     * post being played. An empty avatar URL leaves the previous image.
     */
    void updateCtrlPlayStatus() {
        if (currEvent == null) {
            ivCtrlPlay.setImageResource(R.drawable.media_ctrl_play);
            ivCtrlNext.setImageResource(R.drawable.media_ctrl_next);
            if (mPostInfo.isAnonymous()) {
                ivCtrlAvatar.setImageResource(R.drawable.avatar_anonymous);
            } else {
                if (StringUtils.isNotEmpty(mPostInfo.avatarUrl)) {
                    ImageViewUtils.displayAvatra80(mPostInfo.avatarUrl, ivCtrlAvatar);
                }
            }
        } else {
            ivCtrlPlay.setImageResource(currEvent.isPlaying() ? R.drawable.media_ctrl_pause : R.drawable.media_ctrl_play);
            ivCtrlNext.setImageResource(!currEvent.hasNext ? R.drawable.media_ctrl_next_gray : R.drawable.media_ctrl_next);

            if (currEvent.getPlayingPost().isAnonymous()) {
                ivCtrlAvatar.setImageResource(R.drawable.avatar_anonymous);
            } else {
                if (StringUtils.isNotEmpty(currEvent.getPlayingPost().avatarUrl)) {
                    ImageViewUtils.displayAvatra80(currEvent.getPlayingPost().avatarUrl, ivCtrlAvatar);
                }
            }
        }
    }

    /**
     * A post finished publishing, so the list refreshes. When that post is a reply to this one,
     * two statistics are sent and the list refreshes again. The first-reply check reads the
     * adapter's row count at this moment. The reported time is whole seconds since the post was
     * created: for example, 90500 ms gives 90.
     */
    public void onEventMainThread(ChannelPostFinishEvent event) {
        if (event == null || event.postInfo == null) {
            return;
        }

        //刷新
        loadData(true);

        //如果是自己的跟帖
        if (event.postInfo.parentPostId == mPostId) {
            //上报 - 本日新回的单子
            if (TimeUtils.isToday(mPostInfo.createTime)) {
                ReportUtil.reportEvent(getApplicationContext(), "newpost_reply_count", "postid", String.valueOf(mPostId));
            }
            //上报 - 某个单子第一次被回复的时间
            if (mAdapter.getData().size() == 0) {
                long timeDeviation = Math.abs(System.currentTimeMillis() - mPostInfo.createTime);
                long timeS = timeDeviation / 1000;
                HashMap<String, String> params = new HashMap<>();
                params.put("postid", String.valueOf(mPostId));
                params.put("time", String.valueOf(timeS));
                params.put("play", String.valueOf(mPostInfo.playedCount));
                ReportUtil.reportEvent(mActivity, "post_reply_firsttime", params);
            }
            loadData(true);
        }
    }

    public void onEvent(HeadsetPlugEvent event) {
        // Redraws the speaker icons from AudioController when a headset event arrives.
        updateSpeakerState();
    }

    public void onEvent(ChannelPostEvent event) {
        if (event == null) {
            return;
        }
        // Only action type 2 refreshes the list; other types are ignored.
        if (event.getActionType() == 2) {
            //新增语音
            loadData(true);
        }
    }

    @Override
    public void onEvent(LoginEvent event) {
        // After login, the list reloads if the post is known, the options menu is rebuilt, the
        // cached main menu is dropped so its owner options are recomputed, and isAuthor is
        // updated.
        super.onEvent(event);
        //登陆完成之后,刷新一下数据回来
        if (mPostInfo != null) {
            loadData(true);
        }
        supportInvalidateOptionsMenu();
        //清空menu
        this.mPostMenu = null;
        //检测一下 是否是作者
        checkIsAuthor();
    }

    @Override
    public void onEvent(LogoutEvent event) {
        // Logout recomputes isAuthor and rebinds the rows, so author-only and own-reply buttons
        // follow the logged-out user.
        super.onEvent(event);
        checkIsAuthor();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    public void onEvent(PostLikeEvent event) {
        if (mPostInfo == null) {
            return;
        }
        // For the main post, status 0 means unliked and any other value liked. The count moves by
        // one and is clamped at 0. Example: a count of 0 with status 0 gives -1, clamped to 0.
        // Other post ids are passed to the adapter.
        if (event.postId == mPostInfo.postId) {
            mPostInfo.likedCount += event.status == 0 ? -1 : 1;
            mPostInfo.hasLiked = event.status != 0;
            mPostInfo.likedCount = Math.max(0, mPostInfo.likedCount);
            updateTopLike();
        } else {
            mAdapter.handlePostLike(event.postId, event.status);
        }
    }

    public void onEvent(PaySuccessEvent event) {
    }

    public void onEvent(UpdateMHItemCountEvent event) {
        //更新道具数量
        getMHItemCount();
    }

    /**
     * Header with the post's nickname, channel, title, text, tip and report button. It is inflated
     * and bound separately from the activity layout.
     */
    class HeadViewHolder {
        @BindView(R.id.vg_channel)
        public ViewGroup vgChannel;
        @BindView(R.id.tv_channel)
        public TextView tvChannel;
        @BindView(R.id.tv_channel_tips)
        public TextView tvChannelTips; //推荐小标签
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_report)
        TextView tvReport;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        /**
         * Set on the adapter as its header in initViews.
         */
        View headerView;
        /**
         * Spacer that loadData shows when a refresh leaves no rows.
         */
        @BindView(R.id.view_bottom_support)
        View viewBottomSupport;

        HeadViewHolder() {
            headerView = getLayoutInflater().inflate(R.layout.layout_voice_detail_header, null, false);
            ButterKnife.bind(this, headerView);
        }

        /**
         * Anonymous posts show a fixed name; otherwise the nickname uses the decoration color when
         * initViews found one. The report button shows for legal posts by other users.
         */
        void bindPost(@NonNull PostEntity item) {
            if (item.isAnonymous()) {
                tvNickname.setText("@匿名用户");
            } else {
                tvNickname.setText(StringUtils.ensureNotEmpty(item.nickName));
                if (isUseTextColor) {
                    tvNickname.setTextColor(Color.parseColor(nameTextColorStr));
                }
            }
            bindChannel(item);
            tvTitle.setText(StringUtils.ensureNotEmpty(item.title));
            tvContent.setText(StringUtils.ensureNotEmpty(item.content));

            tvReport.setVisibility(!item.illegal && (item.uid != getLocalUid()) ? View.VISIBLE : View.GONE);
        }

        public void bindChannel(PostEntity item) {
            if (StringUtils.isNotEmpty(item.channelTitle)) {
                vgChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(item.channelTitle);
                // The recommendation tag appears when the post's channel id is in
                // mRecChannelIdSet.
                tvChannelTips.setVisibility(mRecChannelIdSet.contains(item.channelId) ? View.VISIBLE : View.GONE);
            } else {
                vgChannel.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.vg_channel)
        void onClickChannel() {
            Navigator.getInstance().gotoChannelDetail(mActivity, mPostInfo.channelId);
        }

        @OnClick(R.id.iv_menu)
        void onClickMenu() {
            //check登录状态
            if (!ActionRouter.getInstance().checkIfAllowAction(mActivity)) {
                return;
            }
            showMenu();
        }

        @OnClick(R.id.tv_report)
        void onClickReport() {
            // Reports the main post through the same audit dialog the rows use.
            doReport(mPostInfo);
        }
    }

}
