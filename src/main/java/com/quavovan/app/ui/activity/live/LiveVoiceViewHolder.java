/*
 * Drives the voice live room screen of LiveVoiceActivity. initViews inflates and binds the layout.
 * The presenter then has the screen filled either for a room with no running live (initRoomView,
 * prepareRoomOnlyView) or for a running live (prepareLiveView, refreshForTransferHost), while
 * small update methods react to mic, income, audience, follow, voice-level and tip events. State
 * shared across methods includes the album-photo flags, the three deputy slots and two Rx timers,
 * one for system tips and one for page tips. initViews has to run before anything else, because
 * every other method uses the fields it assigns; most data is read from mPresenter rather than
 * passed in.
 */
package com.quavovan.app.ui.activity.live;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.controller.ResourceManager;
import com.quavovan.app.controller.ResourceUtil;
import com.quavovan.app.data.db.po.RoomInfo;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.live.LiveDeputyEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.mp.MpItemEntity;
import com.quavovan.app.live.LiveUtil;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.live.LiveVoiceRoomInfoVO;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.live.LiveNewAudienceMsg;
import com.quavovan.app.message.entity.live.LiveUpdateMsg;
import com.quavovan.app.model.resource.FrameAnimateResource;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.live.adapter.LiveVoicePostListAdapter;
import com.quavovan.app.ui.activity.live.controller.FrameImageController;
import com.quavovan.app.ui.activity.live.mp.MpUtil;
import com.quavovan.app.ui.activity.live.view.FrameImageView;
import com.quavovan.app.ui.adapter.ViewPagerAdapter;
import com.quavovan.app.ui.view.RippleWaveView;
import com.quavovan.app.ui.view.custom.CircleVolumeBar;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.ViewUtil;
import com.quavovan.app.util.image.GlideUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveVoiceViewHolder
{
    private static final String LOG_TAG ="[LiveVoiceViewHolder]" ;

    /**
     * The comment list's LinearLayout weight switches between these two values: HIGH while no
     * album photo is shown, SHORT while one takes up the space.
     */
    private static final int COMMENT_WRAP_WEIGHT_HIGH  = 80;
    private static final int COMMENT_WRAP_WEIGHT_SHORT = 2;

    /**
     * MainViewHolder inflates exactly this many deputy slots, and refreshDeputyHostView walks
     * exactly this many indexes. Both depend on this one value.
     */
    private static final int DEPUTY_COUNT_MAX = 3;


    private ViewPagerAdapter<View> mPageAdapter;
    /**
     * Holds a single page, the main page at index 0. MainViewHolder is bound to that entry.
     */
    private List<View>             mPageViewList = new ArrayList<>();

    /**
     * Also read directly for vgJoin, tvJoinNickName and imageViewJoin, which are not copied into
     * outer fields.
     */
    private MainViewHolder mMainViewHolder;


    public
    @BindView(R.id.main) ViewGroup vgMain;

    /**
     * This field and the ones down to ivRightPageTips are copies of MainViewHolder's references.
     * They stay null until initViews runs.
     */
    public ViewGroup vgTopContainer; //下面这些布局是在main布局下面的子布局，包含的组件，这个就是顶部主持人，嘉宾的头像列表，金币等信息
    public ViewGroup vgCpTaskContainer;
    public ViewGroup vgHeadContainer;
    public CircularWebImageView ivHostAvatar; //主持人的头像view
    public View viewPostNew; //红点
    public CircleVolumeBar cvbHostVolume; //主持人头像上面一圈的音量条
    public ImageView ivMicClosed; //主持人头像上面的禁止语音的icon
    public TextView tvHostName; //主持人的昵称
    public Button btnHostFollow; //关注主持人的按钮
    /**
     * The same list object as MainViewHolder.deputyHolders, with one holder per slot in the order
     * the slots were added to the head row.
     */
    public List<DeputyViewHolder> deputyViewHolderList; //嘉宾头像view封装成了list
    public TextView tvIncome; //主持人房间的金币数量
    public RecyclerView rvAudienceList; //观众的头像列表
    public TextView tvAudienceCount; //观众的数量
    public TextView tvTaskTitle; //cp的任务title
    public ViewGroup vgCommentWrap; //聊天消息那里的布局的父视图，大小布局会变动
    public ViewGroup vgSystemTipsWrap;  //系统提示布局
    public TextView tvSystemTips;     //系统提示文字
    public ImageView ivCommentExpand; //消息列表的放大或者缩小按钮
    public RecyclerView rvCommentList; //聊天消息列表
    public TextView tvStartLive;      //开始直播的按钮
    public ImageView ivLeftPageTips; //左侧翻页提示图标
    public ImageView ivRightPageTips; //右侧翻页提示图标

    public
    @BindView(R.id.view_mask) View viewMask; //背景图上面的一层半透明黑色遮罩

    public
    @BindView(R.id.iv_bg_avatar) ImageView ivBgAvatar; //整个直播页的最底层背景图片

    public
    @BindView(R.id.iv_album_photo) ImageView ivAlbumPhoto; //封面图的那个ImageView

    public
    @BindView(R.id.iv_photo_close) ImageView ivPhotoClose; //移除当前图片的按钮

    public
    @BindView(R.id.iv_lock) ImageView ivLock;               //小锁icon，房间加密时显示

    public
    @BindView(R.id.tv_title) TextView tvTitle;                  //房间广播室里正在播放的中title

    public
    @BindView(R.id.tv_room_title) TextView tvRoomTitle;         //直播的标题

    public
    @BindView(R.id.tv_room_id) TextView tvRoomId;               //显示直播的房间id

    public
    @BindView(R.id.tv_time) TextView tvTime;                    //直播时间或者未开播提示

    public
    @BindView(R.id.vg_bottom_menu_container) ViewGroup vgBottomMenuContainer;   //最底下一排按钮的父布局

    public
    @BindView(R.id.rl_comment) ViewGroup rlComment;             //发送评论消息布局

    public
    @BindView(R.id.vg_gift) ViewGroup vgGift;                   //礼物布局，包含图标和文字

    public
    @BindView(R.id.vg_mic_control) ViewGroup vgMicControl;      //开关麦克风布局，包含icon和文字

    public
    @BindView(R.id.iv_mic_control) ImageView ivMicControl;      // 开关麦克风的icon
    public
    @BindView(R.id.tv_mic_control) TextView tvMicControl;       // 开关麦克风的文字

    public
    @BindView(R.id.vg_connect) ViewGroup vgConnect;             //语聊的布局，包含icon和文字

    public
    @BindView(R.id.iv_connect) ImageView ivConnect;             //语聊icon

    public
    @BindView(R.id.vg_music) LinearLayout vg_music;             //音乐按钮布局

    public
    @BindView(R.id.rl_gift_show_1) RelativeLayout rlGiftShow1;  //礼物展示的第一个布局

    public
    @BindView(R.id.rl_gift_show_2) RelativeLayout rlGiftShow2;  //礼物展示的第二个布局

    public
    @BindView(R.id.vg_room_cp_container) ViewGroup vgRoomCpContainer;  //cp房间的父布局

    public
    @BindView(R.id.iv_room_cp) ImageView ivRoomCp;   //cp房间的icon

    public
    @BindView(R.id.tv_room_cp) TextView tvRoomCp;     //cp房间的天数文字

    public
    @BindView(R.id.vp_live_content) ViewPager vpLiveContent;

    public
    @BindView(R.id.vg_voice_notice) ViewGroup vgVoiceNotice; //语聊的时候布局

    public
    @BindView(R.id.rwv_voice) RippleWaveView rwvVoice;     //用户语聊最外围进度条

    public
    @BindView(R.id.iv_voice_avatar) CircularWebImageView ivVoiceAvatar; //用户语聊头像view

    public
    @BindView(R.id.tv_voice_time) TextView tvVoiceTime;   //显示语聊的倒计时

    public
    @BindView(R.id.iv_voice_close) ImageView ivVoiceClose; //关闭语聊

    public
    @BindView(R.id.iv_new_apply) ImageView ivNewApply;      //连麦按钮上的新申请小红点

    /**
     * Most methods read room, live and host data from the presenter instead of taking it as
     * arguments.
     */
    LiveVoicePresenter mPresenter;
    LiveVoiceActivity mActivity;

    /**
     * localUid is copied once here, so a later change of activity.localUid is not seen by this
     * holder.
     */
    public LiveVoiceViewHolder(LiveVoiceActivity activity, LiveVoicePresenter presenter)
    {
        this.mActivity = activity;
        this.mPresenter = presenter;

        this.localUid = activity.localUid;
    }

    public void initViews()
    {
        // The content view must be set before ButterKnife.bind(this, mActivity), because binding
        // finds views in the activity's content.
        mActivity.setContentView(R.layout.activity_live_voice);
        //设置window一直要保持屏幕常亮
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills only the fields annotated with @BindView on this class; the page fields are filled
        // from MainViewHolder further down.
        ButterKnife.bind(this, mActivity);

        //布局延伸到状态栏下面
        vgMain.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //初始化分页布局----------开始
        ViewGroup livePageMainLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.view_live_voice_page_main, null);

        // The inflated main page becomes page 0. MainViewHolder then looks up its ids inside this
        // layout, not in the activity.
        mPageViewList.add(livePageMainLayout);

        mMainViewHolder = new MainViewHolder((ViewGroup) mPageViewList.get(0));

        mPageAdapter = new ViewPagerAdapter<>(mPageViewList);
        // With one page in the list, setCurrentItem(0) just selects the main page.
        vpLiveContent.setAdapter(mPageAdapter);
        vpLiveContent.setCurrentItem(0);

        //初始化分页布局----------结束

        this.vgTopContainer = mMainViewHolder.vgTopContainer;
        this.vgHeadContainer = mMainViewHolder.vgHeadContainer;
        this.ivHostAvatar = mMainViewHolder.ivHostAvatar;
        this.viewPostNew = mMainViewHolder.viewPostNew;
        this.cvbHostVolume = mMainViewHolder.cvbHostVolume;
        this.ivMicClosed = mMainViewHolder.ivMicClosed;
        this.tvHostName = mMainViewHolder.tvHostName;
        this.btnHostFollow = mMainViewHolder.btnHostFollow;
        this.deputyViewHolderList = mMainViewHolder.deputyHolders;
        this.tvIncome = mMainViewHolder.tvIncome;
        this.rvAudienceList = mMainViewHolder.rvAudienceList;
        this.tvAudienceCount = mMainViewHolder.tvAudienceCount;
        this.vgCommentWrap = mMainViewHolder.vgCommentWrap;
        this.vgSystemTipsWrap = mMainViewHolder.vgSystemTipsWrap;
        this.tvSystemTips = mMainViewHolder.tvSystemTips;
        this.ivCommentExpand = mMainViewHolder.ivCommentExpand;
        this.rvCommentList = mMainViewHolder.rvCommentList;
        this.tvStartLive = mMainViewHolder.tvStartLive;
        this.ivLeftPageTips = mMainViewHolder.ivLeftPageTips;
        this.ivRightPageTips = mMainViewHolder.ivRightPageTips;

        // Passing 0 makes changeCommentWrap toggle between the two weights instead of setting one
        // value.
        ivCommentExpand.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changeCommentWrap(0);
            }
        });
    }

    /**
     * Lays out the screen for a room without a running live: the host and deputy row is hidden,
     * only the comment entry stays in the bottom menu, and the title and background come from the
     * room or its most recent live. It ends with a page-tips check using act id 0, which limits
     * that check to the post side.
     */
    public void initRoomView()
    {
        vgTopContainer.setVisibility(View.GONE);

        setBottomMenuForRoomOnly();

        checkAndShowStartLiveFunc();

        checkAndShowPostPublishFunc();

        RoomEntity roomEntity = mPresenter.getRoomOnlyInfo();
        if (roomEntity != null)
        {
            // The room id is shown only when room info exists; with null info the text keeps its
            // layout default.
            tvRoomId.setText(String.valueOf(roomEntity.id));
            updateRoomInfo() ;

            LiveEntity live = roomEntity.recentlyLive;
            // With no recent live, the title falls back to a default text built from the room's
            // nickName, or to empty text, and the room's own cover becomes the background.
            if (live == null)
            {
                if (StringUtils.isNotEmpty(roomEntity.nickName))
                {
                    tvTitle.setText(mActivity.getString(R.string.live_title_default, roomEntity.nickName));
                }
                else
                {
                    tvTitle.setText("");
                }

                ImageViewUtils.displayImg(roomEntity.coverUrl, ivBgAvatar);
            }
            else
            {
                // With a recent live, its room title and cover win over the room's. An empty room
                // title leaves whatever updateRoomInfo just wrote.
                showLiveTitle(live.roomTitle);
                ImageViewUtils.displayImg(live.coverUrl, ivBgAvatar);
            }
        }
        else
        {
            Logger.d2(LOG_TAG, "[initRoomView] room info is null!");
        }

        checkAndShowPageMoveTips(0);
    }

    /**
     * An empty title returns without touching tvTitle, so the previous text stays. Otherwise the
     * text from LiveUtil is rendered as HTML.
     */
    private void showLiveTitle(String liveTitle)
    {
        if (StringUtils.isEmpty(liveTitle))
        {
            return;
        }
        String title = LiveUtil.getTitleWithTopicTag(liveTitle);

        tvTitle.setText(Html.fromHtml(title));
    }

    /**
     * Overwrites tvTitle with the room title, or with empty text. In initRoomView this is replaced
     * right after, except when the recent live's room title is empty, because showLiveTitle then
     * writes nothing.
     */
    public void updateRoomInfo()
    {
        RoomEntity roomEntity = mPresenter.getRoomOnlyInfo();
        if (roomEntity != null)
        {
            tvTitle.setText(StringUtils.ensureNotEmpty(roomEntity.title));
        }
    }

    /**
     * Resets the screen for the state where the room exists but is not broadcasting: a not-started
     * notice in tvTime, no album photo, and the start button shown only to room members.
     */
    public void prepareRoomOnlyView()
    {
        tvTime.setText(mActivity.getString(R.string.live_tips_not_start_broadcase_yet));

        hideAlbumPhoto();

        checkAndShowStartLiveFunc();

        checkAndShowPostPublishFunc();
    }

    /**
     * Only members of the room, checked through the presenter with the local uid, see the
     * start-live entry.
     */
    public void checkAndShowStartLiveFunc()
    {
        if (mPresenter.containRoomMember(localUid))
        {
            tvStartLive.setVisibility(View.VISIBLE);
        }
        else
        {
            tvStartLive.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the top row, titles, counters and bottom menu for a running live. It does nothing at
     * all when the presenter has no live info.
     */
    public void prepareLiveView()
    {
        LiveEntity live = mPresenter.getLiveInfo();
        if (live == null)
        {
            return;
        }

        vgTopContainer.setVisibility(View.VISIBLE);

        ImageViewUtils.displayImg(live.coverUrl, ivBgAvatar);

        ivHostAvatar.setAvatarUrl300(live.avatarUrl, R.drawable.default_avatar);
        tvHostName.setText(live.nickName);

        // The red dot compares the host's most recent post id with what the local user has seen,
        // through UserUtils.
        viewPostNew.setVisibility(UserUtils.hasNewPostForRedPoint(localUid, live.uid, live.hostRecentlyPostId) ? View.VISIBLE : View.GONE);

        // For the local host, the follow button becomes INVISIBLE so that it keeps its space. The
        // host mic is marked open, both on the avatar and in the menu.
        if (mPresenter.isHost())
        {
            btnHostFollow.setVisibility(View.INVISIBLE);
            updateMicStatus(mPresenter.getHostUid(), true);
            updateMenuMicControl(true);
        }
        else
        {
            // hostMicStatus 1 means open and hides the closed icon; any other value shows it.
            ivMicClosed.setVisibility(live.hostMicStatus == 1 ? View.GONE : View.VISIBLE);
        }

        prepareDeputyHostView();

        if (StringUtils.isNotEmpty(live.roomTitle))
        {
            showLiveTitle(live.roomTitle);
        }
        else
        {
            tvTitle.setText("尬聊一下~~~~~");
        }
        tvRoomTitle.setText(StringUtils.ensureNotEmpty(live.title));
        // The count is concatenated with a fixed suffix, for example 25 gives "25" plus the suffix
        // text.
        tvAudienceCount.setText(live.audienceCount + "人气");


        // An empty imgUrl leaves the album state as it was; this method never hides a photo.
        if (StringUtils.isNotEmpty(live.imgUrl))
        {
            showAlbumPhoto(live.imgUrl);
        }

        if (live.encrypt)
        {
            ivLock.setVisibility(View.VISIBLE);
        }
        else
        {
            ivLock.setVisibility(View.GONE);
        }

        // Shows 0 when the presenter has no roomInfo yet.
        long income = mPresenter.roomInfo != null ? mPresenter.roomInfo.hostIncome : 0;
        tvIncome.setText(String.valueOf(income));

        if (mPresenter.isHost())
        {
            setBottomMenuForHost();
        }
        else
        {
            setBottomMenuForAudience();
        }

        // The start-live entry is hidden once a live is running, whether or not the user is a
        // member.
        tvStartLive.setVisibility(View.GONE);
    }

    /**
     * vg_music is not touched here, so it keeps whatever visibility an earlier menu setup gave it.
     */
    public void setBottomMenuForRoomOnly()
    {
        rlComment.setVisibility(View.VISIBLE);
        vgGift.setVisibility(View.GONE);
        vgMicControl.setVisibility(View.GONE);
        vgConnect.setVisibility(View.GONE);
    }

    public void setBottomMenuForHost()
    {
        rlComment.setVisibility(View.VISIBLE);
        vgGift.setVisibility(View.VISIBLE);
        vgMicControl.setVisibility(View.VISIBLE);
        vgConnect.setVisibility(View.VISIBLE);
        vg_music.setVisibility(View.VISIBLE);
    }

    public void setBottomMenuForAudience()
    {
        rlComment.setVisibility(View.VISIBLE);
        vgGift.setVisibility(View.VISIBLE);
        vgMicControl.setVisibility(View.GONE);
        vgConnect.setVisibility(View.VISIBLE);
        vg_music.setVisibility(View.GONE);
    }

    /**
     * When hasMusic is false, the music layout is left as it was rather than hidden.
     */
    public void setBottomMenuForDeputyHost(boolean hasMusic)
    {
        rlComment.setVisibility(View.VISIBLE);
        vgGift.setVisibility(View.VISIBLE);
        vgMicControl.setVisibility(View.VISIBLE);
        vgConnect.setVisibility(View.VISIBLE);

        if (hasMusic)
            vg_music.setVisibility(View.VISIBLE);
    }

    public void prepareDeputyHostView()
    {
        refreshDeputyHostView();
    }


    /**
     * Only the parts present in the message are refreshed. The live part updates the title and
     * background, while the room part rereads room info from the presenter, not from the message.
     */
    public void refreshByLiveUpdateMsg(LiveUpdateMsg msg)
    {
        if (msg == null)
        {
            return;
        }
        if (msg.live != null)
        {
            showLiveTitle(msg.live.roomTitle);
            ImageViewUtils.displayImg(msg.live.coverUrl, ivBgAvatar);
        }

        if (msg.room != null)
        {
            updateRoomInfo() ;
        }
    }

    /**
     * Rebuilds the host part of the top row from presenter.roomInfo.live after the host role
     * changes. If the local user is now the host, it hides follow, shows the photo close button
     * when a photo is up, shows disconnect on every occupied deputy slot and switches to the host
     * menu.
     */
    public void refreshForTransferHost()
    {
        LiveVoiceRoomInfoVO roomInfoVO = mPresenter.roomInfo;

        LiveEntity live = roomInfoVO.live;

        ivHostAvatar.setAvatarUrl300(live.avatarUrl, R.drawable.default_avatar);
        tvHostName.setText(live.nickName);

        viewPostNew.setVisibility(UserUtils.hasNewPostForRedPoint(localUid, roomInfoVO.live.uid, roomInfoVO.live.hostRecentlyPostId) ? View.VISIBLE : View.GONE);

        ivMicClosed.setVisibility(live.hostMicStatus == 1 ? View.GONE : View.VISIBLE);

        if (mPresenter.isHost())
        {
            btnHostFollow.setVisibility(View.INVISIBLE);
            // A non-empty showingAlbumPhoto means a photo is currently displayed, so the new host
            // gets the close button for it.
            if (StringUtils.isNotEmpty(showingAlbumPhoto))
            {
                ivPhotoClose.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            btnHostFollow.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(live.imgUrl))
        {
            showAlbumPhoto(live.imgUrl);
        }

        tvIncome.setText(String.valueOf(roomInfoVO.hostIncome));

        refreshDeputyHostView();

        if (mPresenter.isHost())
        {
            showAllDeputyHostDisconnect();
            setBottomMenuForHost();
        }
    }

    /**
     * hasShowAlbumPhoto records whether the layout has switched to photo mode; showingAlbumPhoto
     * is the URL on screen. They are kept apart so that replacing one photo with another does not
     * switch the layout again.
     */
    boolean hasShowAlbumPhoto = false;
    String  showingAlbumPhoto = null;

    /**
     * Shows or replaces the cover photo. Empty URLs and the URL already on screen return early.
     * The first photo switches the layout; later photos only swap the image.
     */
    public void showAlbumPhoto(String imageUrl)
    {
        if (StringUtils.isEmpty(imageUrl))
        {
            return;
        }

        if (showingAlbumPhoto != null && showingAlbumPhoto.equals(imageUrl))
        {
            return;
        }

        // Entering photo mode: the comment list shrinks to weight 2, the photo replaces the
        // background image, and the mask becomes lighter (black20 instead of black80).
        if (!hasShowAlbumPhoto)
        {
            changeCommentWrap(COMMENT_WRAP_WEIGHT_SHORT);

            ivAlbumPhoto.setVisibility(View.VISIBLE);
            ivBgAvatar.setVisibility(View.GONE);
            viewMask.setBackgroundResource(R.color.black20);

            hasShowAlbumPhoto = true;
        }

        showingAlbumPhoto = imageUrl;
        // The expand button appears only while a photo is shown, because the comment area is small
        // only then.
        ivCommentExpand.setVisibility(View.VISIBLE);

        if (mPresenter.isHost())
        {
            // Only the host gets the button that removes the current photo.
            ivPhotoClose.setVisibility(View.VISIBLE);
        }

        // The check ignores case and looks anywhere in the URL, so both "a.GIF" and "a.gif?x=1"
        // take the GIF path.
        if (imageUrl.toLowerCase().contains(".gif"))
        {
            // 先显示gif的第一帧，加载完成后再播放gif
            ImageViewUtils.displayImg(ImageViewUtils.getGiftFirstFrame(imageUrl), ivAlbumPhoto, new ImageLoadingListener(){

                @Override
                public void onLoadingStarted(String imageUri, View view)
                {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    try
                    {
                        // The full GIF is requested only after the first frame has loaded.
                        // Failures are printed and leave the first frame in place.
                        GlideUtils.loadGifImage(mActivity, ivAlbumPhoto, imageUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {

                }
            });
        }
        else
        {
            // Non-GIF images load in one step through ImageViewUtils.
            ImageViewUtils.displayImg(imageUrl, ivAlbumPhoto);
        }
    }

    /**
     * Undoes photo mode if it was on: the comment list gets weight 80 again, the background image
     * returns and the mask goes back to black80. It always clears the URL and hides both photo
     * buttons.
     */
    public void hideAlbumPhoto()
    {
        if (hasShowAlbumPhoto)
        {
            changeCommentWrap(COMMENT_WRAP_WEIGHT_HIGH);

            ivAlbumPhoto.setVisibility(View.GONE);
            ivBgAvatar.setVisibility(View.VISIBLE);
            viewMask.setBackgroundResource(R.color.black80);

            hasShowAlbumPhoto = false;
        }

        // Clearing the URL lets a later showAlbumPhoto with the same URL display it again.
        showingAlbumPhoto = null;
        ivCommentExpand.setVisibility(View.GONE);
        ivPhotoClose.setVisibility(View.GONE);
    }

    // weight <= 0 时在高低两种权重之间切换
    public void changeCommentWrap(int weight)
    {
        // Example: with weight 0 and a current weight of 80 the result is 2, and from 2 it goes
        // back to 80. Any weight of 0 or below toggles, and a positive weight is set as given.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vgCommentWrap.getLayoutParams();
        if (weight <= 0)
        {
            if (lp.weight >= COMMENT_WRAP_WEIGHT_HIGH)
            {
                lp.weight = COMMENT_WRAP_WEIGHT_SHORT;
            }
            else
            {
                lp.weight = COMMENT_WRAP_WEIGHT_HIGH;
            }
        }
        else
        {
            lp.weight = weight;
        }
        // The params object is changed in place, but it is set back on the view so the new weight
        // takes effect.
        vgCommentWrap.setLayoutParams(lp);
    }

    /**
     * Returns the first slot whose uid matches, or null. Cleared slots have uid 0, so a lookup for
     * 0 returns the first empty slot.
     */
    private DeputyViewHolder findDeputyHostView(long uid)
    {
        for (DeputyViewHolder holder : deputyViewHolderList)
        {
            if (holder.uid == uid)
            {
                return holder;
            }
        }

        return null;
    }

    /**
     * Slot i shows deputy i of the presenter's list. Slots past the list's end, or all slots when
     * the list is null, are cleared; entries past the third are never shown.
     */
    public void refreshDeputyHostView()
    {
        List<LiveDeputyEntity> deputyHostList = mPresenter.getDeputyHostList();
        for (int i = 0; i < DEPUTY_COUNT_MAX; ++i)
        {
            if (deputyHostList != null && i < deputyHostList.size())
            {
                LiveDeputyEntity deputyHost = deputyHostList.get(i);
                deputyViewHolderList.get(i).setView(deputyHost);
            }
            else
            {
                deputyViewHolderList.get(i).clear();
            }
        }
    }

    /**
     * Only occupied slots (uid above 0) are changed, and the flag is also stored on each slot's
     * deputy entity.
     */
    private void showAllDeputyHostDisconnect()
    {
        for (DeputyViewHolder holder : deputyViewHolderList)
        {
            if (holder.uid > 0)
            {
                holder.setBtnDisconnectVisibity(true);
            }
        }
    }

    public void hideAllDeputyHostDisconnect()
    {
        for (DeputyViewHolder holder : deputyViewHolderList)
        {
            if (holder.uid > 0)
            {
                holder.setBtnDisconnectVisibity(false);
            }
        }
    }

    /**
     * The label names the action the button will take, so an open mic shows the close-mic text and
     * a closed mic shows the open-mic text.
     */
    public void updateMenuMicControl(boolean open)
    {
        if (open)
        {
            ivMicControl.setImageResource(R.drawable.live_mic_open);
            tvMicControl.setText("关麦");
        }
        else
        {
            ivMicControl.setImageResource(R.drawable.live_mic_close);
            tvMicControl.setText("开麦");
        }
    }

    /**
     * A uid equal to the host's updates the host avatar. Any other uid updates the matching deputy
     * slot; a uid that is in no slot changes nothing.
     */
    public void updateMicStatus(long uid, boolean micOpen)
    {
        long hostUid = mPresenter.getHostUid();

        if (uid == hostUid)
        {
            ivMicClosed.setVisibility(micOpen ? View.GONE : View.VISIBLE);

            LiveEntity live = mPresenter.getLiveInfo();
            if (live != null)
            {
                // Written back to the live entity so that later redraws such as
                // refreshForTransferHost show the same state.
                live.hostMicStatus = micOpen ? 1 : 0;
            }
        }
        else
        {
            DeputyViewHolder holder = findDeputyHostView(uid);

            if (holder != null)
            {
                holder.ivMicClosed.setVisibility(micOpen ? View.GONE : View.VISIBLE);

                if (holder.deputyInfo != null)
                {
                    // The deputy entity keeps the status, so a later setView from
                    // refreshDeputyHostView redraws the same icon.
                    holder.deputyInfo.micStatus = micOpen ? 1 : 0;
                }
            }
        }
    }

    public void updateHostIncome()
    {
        LiveVoiceRoomInfoVO roomInfo = mPresenter.roomInfo;

        if (roomInfo != null)
        {
            // Does nothing if the presenter has no roomInfo yet.
            tvIncome.setText(String.valueOf(roomInfo.hostIncome));
        }
    }

    public void updateAudienceCount()
    {
        LiveVoiceRoomInfoVO roomInfo = mPresenter.roomInfo;
        if (roomInfo.live != null)
        {
            tvAudienceCount.setText(roomInfo.live.audienceCount + "人气");
        }
    }

    /**
     * Shows the room's cp badge with the number of days that TimeUtils.calStartDays counts from
     * the room's create time.
     */
    public void setUiForRoomCp(RoomEntity roomEntity)
    {
        vgRoomCpContainer.setVisibility(View.VISIBLE);

        int days = TimeUtils.calStartDays(roomEntity.createTime);

        tvRoomCp.setText(mActivity.getString(R.string.live_cp_tips_start_days, days));
    }

    /**
     * The pending hide timer for the tip on screen; kept so that a newer tip can cancel it.
     */
    private Disposable scripSystemTips = null;

    /**
     * Shows one queued tip: plain text has priority, then a join message, and the chosen display
     * method returns how long the tip stays. After that delay the tip is hidden and the item is
     * handed to gg, which lets the caller move to the next one.
     */
    public void showSystemTips(LiveVoiceSystemTipManager.SystemTipItem item, Consumer<LiveVoiceSystemTipManager.SystemTipItem> gg)
    {
        int delay;
        if (StringUtils.isNotEmpty(item.text))
        {
            Logger.d("[LiveVoiceViewHolder]", "join show content=" + item.text);
            delay = showSimpleSystemTip(item.text);
        }
        else if (item.audienceMsg != null)
        {
            Logger.d("[LiveVoiceViewHolder]", "join show nickName=" + item.audienceMsg.nickName);
            delay = showNewAudienceJoin(item.audienceMsg);
        }
        else
        {
            // An item with neither text nor a join message shows nothing new but still waits 5000
            // ms before handing the item on.
            delay = 5000;
        }

        if (scripSystemTips != null)
        {
            // Disposing the old timer keeps an earlier tip's timeout from hiding this tip or
            // handing on its item twice.
            scripSystemTips.dispose();
        }

        // 提示显示一段时间后隐藏，并通知显示下一条
        scripSystemTips = RxUtil.createTimer(delay, TimeUnit.MILLISECONDS, new Consumer()
        {
            @Override
            public void accept(Object o)
                    throws Exception
            {
                // The timer delivers its value as an Object, so it is cast to Long before the
                // named handler runs.
                onTimeout((Long) o);
            }

            // Hides the text, clears the background and hides the join animation, whichever kind
            // of tip was shown, and only then calls gg.
            public void onTimeout(Long val)
                    throws Exception
            {
                tvSystemTips.setVisibility(View.INVISIBLE);
                vgSystemTipsWrap.setBackgroundResource(R.color.transparent);
                mMainViewHolder.vgJoin.setVisibility(View.GONE);

                gg.accept(item);
            }
        });
    }

    public void showSystemTips(LiveNewAudienceMsg audienceMsg)
    {
        Logger.d("[LiveVoiceViewHolder]", "join add nickName=" + audienceMsg.nickName);
        // Adds the tip to systemTipManager instead of showing it at once; display goes through the
        // manager.
        systemTipManager.addSystemTip(audienceMsg);
    }

    public void showSystemTips(String content)
    {
        Logger.d("[LiveVoiceViewHolder]", "join add content=" + content);
        systemTipManager.addSystemTip(content);
    }


    /**
     * Built in a field initializer with this holder, so it exists before the constructor body
     * runs.
     */
    private LiveVoiceSystemTipManager systemTipManager = new LiveVoiceSystemTipManager(this);

    /**
     * Plain tip with the standard background, a 10 dp left padding and tip-colored text. It
     * returns 4000, so it stays for 4 seconds.
     */
    private int showSimpleSystemTip(String text)
    {
        vgSystemTipsWrap.setBackgroundResource(R.drawable.live_bg_tips);
        vgSystemTipsWrap.setPadding((int) ViewUtil.convertDpToPixel(10, mActivity), 0, 0, 0);
        tvSystemTips.setVisibility(View.VISIBLE);
        tvSystemTips.setText(StringUtils.ensureNotEmpty(text));
        tvSystemTips.setTextColor(mActivity.getResources().getColor(R.color.live_system_tips));

        return 4000;
    }

    // 返回提示需要显示的毫秒数
    private int showNewAudienceJoin(LiveNewAudienceMsg audienceMsg)
    {
        // Chooses one style per join, in this order: a single-VIP relation, an in-use join
        // animation item, level 12 or above, and otherwise a plain tip. The first one that applies
        // wins.
        int delay;
        String showName = mActivity.getString(R.string.live_tips_enter_room, audienceMsg.nickName);

        boolean isSingleVip = LiveUtil.isSingleVip(audienceMsg.relativeIdentity);
        boolean hasLevelJoin = audienceMsg.level >= 12;
        // Looks for the join animation item the user has in use under the key "joinRoomAnimation";
        // null means the user has none.
        MpItemEntity mpItem = MpUtil.getInUseMpItem(audienceMsg.inUseMpItems, "joinRoomAnimation");
        boolean hasJoinAnimation = mpItem != null;

        if (isSingleVip)
        {
            delay = showSimpleSystemTipsAnimate(showName, R.drawable.live_join_tips_single_vip);
        }
        else if (hasJoinAnimation)
        {
            FrameAnimateResource resource = ResourceManager.getInstance().getFrameAnimateResource(mpItem.relatedResourceId);

            List<String> paths = ResourceUtil.getFrameAnimateImagePathList(resource);
            // An animation resource without frame paths falls back to the plain tip.
            if (paths.isEmpty())
            {
                delay = showSimpleSystemTip(showName);
            }
            else
            {
                try
                {
                    Bitmap bitmap = ImageViewUtils.getImageDrawable(paths.get(0)).getBitmap();

                    // Both default to 1, so a null bitmap gives a ratio of 1 and the banner ends
                    // up square at screen width.
                    int imageWidth = 1;
                    int imageHeight = 1;

                    if (bitmap != null)
                    {
                        imageWidth = bitmap.getWidth();
                        imageHeight = bitmap.getHeight();
                    }

                    ViewGroup vgJoin = mMainViewHolder.vgJoin;
                    vgJoin.setVisibility(View.VISIBLE);
                    vgSystemTipsWrap.setVisibility(View.VISIBLE);

                    DisplayMetrics dm = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    float screenWidth = dm.widthPixels;

                    // The banner is placed by the tip row's own top plus its parent's top, so that
                    // it lines up with the row on screen.
                    int parentHeight = vgSystemTipsWrap.getLayoutParams().height;
                    int grandTop = ((View) vgSystemTipsWrap.getParent()).getTop();
                    int top = vgSystemTipsWrap.getTop() + grandTop;

                    // 宽度铺满屏幕，高度按第一帧图片的比例，并与提示布局垂直居中
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vgJoin.getLayoutParams();
                    lp.width = (int) screenWidth;
                    // Example: a 300x100 first frame on a 1080 px wide screen gives a height of
                    // 100/300 × 1080 = 360.
                    lp.height = (int) (imageHeight * 1.0 / imageWidth * screenWidth);

                    // Centers the banner on the tip row. With a 120 px row and a 360 px banner,
                    // the margin is top + (120 − 360)/2 = top − 120.
                    lp.topMargin = top + (parentHeight - lp.height) / 2;


                    vgJoin.setLayoutParams(lp);

                    mMainViewHolder.tvJoinNickName.setText(StringUtils.ensureNotEmpty(showName));

                    // When the resource's text color yields no hex string, the nickname is drawn
                    // in white.
                    String nickColor = StringUtils.toColorHex(resource.textColor);
                    if (StringUtils.isEmpty(nickColor))
                    {
                        nickColor = "#FFFFFF";
                    }
                    mMainViewHolder.tvJoinNickName.setTextColor(Color.parseColor(nickColor));

                    // Each frame lasts the resource's duration divided by its frame count, for
                    // example 2000 over 20 frames gives 100 per frame.
                    FrameImageController controller = new FrameImageController(mActivity, mMainViewHolder.imageViewJoin, paths, resource.duration / resource.frameCount);
                    controller.start();

                    // Slides the banner in from the right edge to x = 0 over 2 seconds.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(vgJoin, "x", new float[] {screenWidth, 0f});
                    animator.setDuration(2000);
                    animator.start();

                    delay = 5000;
                }
                catch (Exception e)
                {
                    // Any failure while building the animation, such as reading the first frame,
                    // falls back to the plain tip, so a join is still announced.
                    delay = showSimpleSystemTip(showName);
                }
            }

        }
        else if (hasLevelJoin)
        {
            delay = showSimpleSystemTipsAnimate(showName, R.drawable.live_join_tips_level12);
        }
        else
        {
            delay = showSimpleSystemTip(showName);
        }

        return delay;
    }

    /**
     * Styled tip with the given background, a 60 dp left padding and white text. It slides in from
     * the right over 2000 ms and returns 5000.
     */
    private int showSimpleSystemTipsAnimate(String showName, int res)
    {
        vgSystemTipsWrap.setBackgroundResource(res);
        Float padding = ViewUtil.convertDpToPixel(60, mActivity);
        vgSystemTipsWrap.setPadding(padding.intValue(), 0, 0, 0);
        tvSystemTips.setVisibility(View.VISIBLE);
        tvSystemTips.setText(StringUtils.ensureNotEmpty(showName));
        tvSystemTips.setTextColor(mActivity.getResources().getColor(R.color.white));

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float screenWidth = dm.widthPixels;

        ObjectAnimator animator = ObjectAnimator.ofFloat(vgSystemTipsWrap, "x", new float[] {screenWidth, 0f});
        animator.setDuration(2000);
        animator.start();

        return 5000;
    }

    public void showHostVoiceColumn(int audioLevel)
    {
        // Example: audioLevel 200 gives base 172 and progress 17200/255 = 67. Levels of 28 or
        // below give 0, and anything from 283 up is capped at 100.
        int base = Math.max(0, audioLevel - 28);
        int progress = Math.min(100, base * 100 / 255);

        cvbHostVolume.toProgress(progress);
    }

    public void showDeputyVoiceColumn(long uid, int audioLevel)
    {
        // A uid that is in no slot is ignored, so levels for users who are not on a deputy seat
        // change nothing.
        DeputyViewHolder deputyHostView = findDeputyHostView(uid);

        if (deputyHostView != null)
        {
            int base = Math.max(0, audioLevel - 28);
            int progress = Math.min(100, base * 100 / 255);

            deputyHostView.cvbVolume.toProgress(progress);
        }
    }

    /**
     * Set from the activity in the constructor; 0 until then.
     */
    private long localUid = 0;

    public void handleFollowStatus(long uid, Boolean following)
    {
        long hostUid = mPresenter.getHostUid();

        // For the host, following hides the button with INVISIBLE, which keeps the row layout
        // steady.
        if (uid == hostUid)
        {
            btnHostFollow.setVisibility(following ? View.INVISIBLE : View.VISIBLE);
        }
        else
        {
            DeputyViewHolder holder = findDeputyHostView(uid);
            if (holder != null)
            {
                // A deputy who is the local user never gets a follow button, whatever following
                // says.
                if (uid == localUid)
                {
                    holder.setBtnFollowVisibity(false);
                }
                else
                {
                    holder.setBtnFollowVisibity(!following);
                }
            }
        }
    }

    public void showOrHideBottomMenu(boolean show)
    {
        if (show)
        {
            vgBottomMenuContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            vgBottomMenuContainer.setVisibility(View.GONE);
        }
    }

    public void clearTimer()
    {
        // Only empties tvTime; no timer object is touched here.
        tvTime.setText("");
    }

    public void addPost(final PostEntity post)
    {
    }

    public void deletePost(long postId)
    {
    }



    public void checkAndStopPlayPostAudio()
    {
    }

    public void checkIfEnableShowPostImage()
    {

    }

    /**
     * Shows a page tip when newer content exists than the locally saved ids record: posts on the
     * right, activities on the left. A new id is saved at once, so each new item shows its tip
     * only once. Tips are hidden again 5 seconds after the last change.
     */
    public void checkAndShowPageMoveTips(long recentActId)
    {
        boolean dataChanged = false;

        RoomInfo roomInfo = mPresenter.getLocalRoomInfo();
        RoomEntity room = mPresenter.getRoomOnlyInfo();

        // Example: a saved post id of 10 and a room post id of 12 saves 12 and shows the right
        // tip. A null saved id never shows it.
        if (room != null && roomInfo.getRecentlyPostId() != null && roomInfo.getRecentlyPostId() < room.recentlyPostId)
        {
            roomInfo.setRecentlyPostId(room.recentlyPostId);
            ivRightPageTips.setVisibility(View.VISIBLE);

            dataChanged = true;
        }

        // recentActId must be above 0, so calls passing 0, as initRoomView does, skip the left
        // tip.
        if (roomInfo.getRecentlyActId() != null && recentActId > 0 && roomInfo.getRecentlyActId() < recentActId)
        {
            roomInfo.setRecentlyActId(recentActId);
            ivLeftPageTips.setVisibility(View.VISIBLE);

            dataChanged = true;
        }

        if (dataChanged)
        {
            // The raised ids are written to storage before the timer starts, so a restart will not
            // show the same tips again.
            mPresenter.saveLocalRoomInfo();

            if (mPageTipsScript != null)
            {
                // Cancels an earlier hide timer so the full 5 seconds count from this change.
                mPageTipsScript.dispose();
            }

            // 5秒后隐藏翻页提示
            mPageTipsScript = RxUtil.createTimer(5, TimeUnit.SECONDS, new Consumer()
            {
                @Override
                public void accept(Object o)
                        throws Exception
                {
                    // The timer value is cast to Long only to match the handler's signature; the
                    // handler ignores it.
                    onTimeout((Long) o);
                }

                public void onTimeout(Long val)
                        throws Exception
                {
                    hidePageMoveTips();
                }
            });
        }
    }

    public void hidePageMoveTips()
    {
        ivLeftPageTips.setVisibility(View.GONE);
        ivRightPageTips.setVisibility(View.GONE);
    }

    public void checkAndShowPostPublishFunc()
    {
    }

    public void checkShowMemberAdminFunc()
    {
    }

    public void showNewApplyConnectTips()
    {
        ivNewApply.setVisibility(View.VISIBLE);
    }

    public void hideNewApplyConnectTips()
    {
        // Only a visible red dot is hidden; in any other state the view is left alone.
        if (ivNewApply.getVisibility() == View.VISIBLE)
        {
            ivNewApply.setVisibility(View.GONE);
        }
    }
    
    /**
     * Pending hide timer for the page tips, or null if none has been started.
     */
    Disposable mPageTipsScript = null;

    /**
     * Runs a member page: a list of room posts with load-more and pull-to-refresh, both asking the
     * presenter for more posts, plus add and remove helpers for single posts. The adapter shares
     * postList, so every change to that list is followed by a notify call.
     */
    class MemberViewHolder
    {
        private List<PostEntity> postList = new ArrayList<>();

        @BindView(R.id.tv_member_room_title) TextView tvMemberRoomTitle;  //房间标题
        @BindView(R.id.iv_member_admin) ImageView ivMemberAdmin; //成员管理按钮
        @BindView(R.id.tv_room_notice) TextView tvRoomNotice; //房间公告
        @BindView(R.id.rv_member_list) RecyclerView rvMemberList; //成员列表
        @BindView(R.id.srl_post_list_refresh) SwipeRefreshLayout srlPostListRefresh;
        @BindView(R.id.rv_post_list) RecyclerView rvPostList; //动态列表
        @BindView(R.id.btn_post_publish) Button btnPostPublish;

        private LiveVoicePostListAdapter postAdapter;
        View emptyView;

        ViewGroup rootView;

        /**
         * Post actions from the adapter: showing an image forwards its URL to the activity,
         * opening an unlocked post navigates by type, and a like goes to the presenter.
         */
        LiveVoicePostListAdapter.ActionListener actionListener = new LiveVoicePostListAdapter.ActionListener()
        {
            @Override
            public void doShowImage(PostEntity post)
            {
                if (post != null)
                {
                    if (StringUtils.isNotEmpty(post.resourceUrl))
                    {
                        mActivity.liveSetCenterImage(post.resourceUrl);
                    }
                }
            }

            @Override
            public void doComment(PostEntity post)
            {

            }

            @Override
            public void onClickImage(PostEntity post)
            {
                int postType = post.type;

                // Locked posts ignore the tap. Type 1 opens the video player, type 2 the
                // single-photo viewer, and any other type does nothing.
                if (post.unlocked)
                {
                    switch (postType)
                    {
                        case 1: // 视频
                            Navigator.getInstance().gotoVideoPlay(mActivity, post);
                            break;
                        case 2: // 图片
                            Navigator.getInstance().gotoViewSinglePhoto(mActivity, post.resourceUrl);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClickLike(long postId)
            {
                mPresenter.executePostLike(postId);
            }
        };

        /**
         * Binds the page and then sets up the list. The empty view is registered on the adapter
         * before the adapter is attached to the RecyclerView.
         */
        MemberViewHolder(ViewGroup rootView)
        {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);

            rvPostList.setLayoutManager(new LinearLayoutManager(mActivity));
            rvPostList.addItemDecoration(new LiveVoicePostListAdapter.SpaceItemDecoration(28));
            postAdapter = new LiveVoicePostListAdapter(mActivity, postList);

            emptyView = mActivity.getLayoutInflater().inflate(R.layout.view_live_voice_page_member_post_list_empty, null);
            postAdapter.setEmptyView(emptyView);

            rvPostList.setAdapter(postAdapter);
            postAdapter.setActionListener(actionListener);

            postAdapter.setEnableLoadMore(true);

            postAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
            {
                @Override
                public void onLoadMoreRequested()
                {
                    // Load-more passes false and pull-to-refresh passes true for the same room.
                    // The presenter uses that flag to tell a refresh from an appended page.
                    mPresenter.executeGetRoomRelatedPosts(mPresenter.getRoomId(), false);
                }
            }, rvPostList);

            srlPostListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    mPresenter.executeGetRoomRelatedPosts(mPresenter.getRoomId(), true);
                }
            });

        }

        public void addPost2(PostEntity post)
        {
            // New posts go to the top of the list, and the whole list is redrawn.
            postList.add(0, post);

            postAdapter.notifyDataSetChanged();
        }

        public void removePost(long postId)
        {
            // Removes only the first post with that id, then stops. An unknown id changes nothing
            // except the empty check below.
            Iterator<PostEntity> iterator = postList.iterator();

            while (iterator.hasNext())
            {
                PostEntity postEntity = iterator.next();
                if (postEntity.postId == postId)
                {
                    iterator.remove();

                    postAdapter.notifyDataSetChanged();
                    break;
                }
            }

            // An empty list shows the publish button, whether or not a post was just removed.
            if (postList.size() == 0)
            {
                btnPostPublish.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Binds the main page of the pager. It also builds the deputy slots inside the head row, so
     * its fields and deputyHolders are ready before initViews copies them out.
     */
    class MainViewHolder
    {
        ViewGroup                         rootView;
        @BindView(R.id.vg_top_container) ViewGroup vgTopContainer; //顶部主持人，嘉宾的头像列表，金币等信息

        @BindView(R.id.vg_user_info_container) ViewGroup vgUserInfoContainer;

        @BindView(R.id.vg_head_container) ViewGroup vgHeadContainer; //主持人，嘉宾的头像那一排
        @BindView(R.id.iv_host_avatar) CircularWebImageView ivHostAvatar; //主持人头像
        @BindView(R.id.v_post_new) View viewPostNew; //红点
        @BindView(R.id.cvb_host_volume) CircleVolumeBar cvbHostVolume; //主持人头像上面一圈的音量条
        @BindView(R.id.iv_mic_closed) ImageView ivMicClosed; //主持人头像上面的禁止语音的icon

        /**
         * Exactly DEPUTY_COUNT_MAX holders, in the order their views were added to the head row.
         */
        List<DeputyViewHolder> deputyHolders; //嘉宾头像

        @BindView(R.id.tv_host_name) TextView tvHostName; //主持人的名字
        @BindView(R.id.tv_income) TextView tvIncome; //金币收入
        @BindView(R.id.btn_host_follow) Button btnHostFollow; //关注按钮
        @BindView(R.id.rv_audience_list) RecyclerView rvAudienceList; //观众的头像列表
        @BindView(R.id.tv_audience_count) TextView tvAudienceCount;  //房间的人气
        @BindView(R.id.vg_comment_wrap) ViewGroup vgCommentWrap; //消息列表父布局
        @BindView(R.id.vg_system_tips_wrap) ViewGroup vgSystemTipsWrap;  //系统提示布局
        @BindView(R.id.iv_join) FrameImageView imageViewJoin; //进房间提示的动画图标
        @BindView(R.id.fl_join) ViewGroup vgJoin; //进房间提示的动画父布局
        @BindView(R.id.tv_join_nickname) TextView tvJoinNickName; //进房间提示的用户名
        @BindView(R.id.tv_system_tips) TextView tvSystemTips;  //系统提示文字
        @BindView(R.id.iv_comment_expand) ImageView ivCommentExpand; //消息列表的放大或者缩小按钮
        @BindView(R.id.rv_comment_list) RecyclerView rvCommentList; //聊天消息列表
        @BindView(R.id.tv_start_live) TextView tvStartLive;      //开始直播的按钮
        @BindView(R.id.iv_left_page_tips) ImageView ivLeftPageTips; //左侧翻页提示图标
        @BindView(R.id.iv_right_page_tips) ImageView ivRightPageTips; //右侧翻页提示图标

        MainViewHolder(ViewGroup rootView)
        {
            this.rootView = rootView;
            // Binding must come first, because vgHeadContainer below is one of the bound fields.
            ButterKnife.bind(this, rootView);
            deputyHolders = new ArrayList<>(); //list里面映射着layout里面的view引用

            LayoutInflater inflater = mActivity.getLayoutInflater();
            for (int i = 0; i < DEPUTY_COUNT_MAX; ++i) //3个嘉宾位
            {
                // Inflated against the head row so that the row's layout params are used, but
                // attached separately with addView after its holder has bound it.
                ViewGroup vgDeputy = (ViewGroup) inflater.inflate(R.layout.view_live_voice_top_deputy, vgHeadContainer, false);

                DeputyViewHolder deputyHolder = new DeputyViewHolder(vgDeputy);
                deputyHolders.add(deputyHolder);

                vgHeadContainer.addView(vgDeputy);
            }
        }

        @OnClick(R.id.iv_left_page_tips)
        void onClickLeftPageTips()
        {
            // Both tip clicks are only forwarded to the activity; the binder's listeners call
            // these methods.
            mActivity.onClickLeftPageTips();
        }

        @OnClick(R.id.iv_right_page_tips)
        void onClickRightPageTips()
        {
            mActivity.onClickRightPageTips();
        }
    }

    /**
     * One deputy seat in the head row. It shows avatar, name, mic state, red dot, follow and
     * disconnect buttons for a LiveDeputyEntity, or a placeholder when the seat is empty. uid 0
     * marks an empty seat, and findDeputyHostView and the disconnect loops rely on that.
     */
    public class DeputyViewHolder
    {
        /**
         * The entity shown in this slot, or null for an empty slot. Follow and disconnect choices
         * are written back into it.
         */
        public LiveDeputyEntity deputyInfo;

        public
        @BindView(R.id.height_view) View view;

        public          ViewGroup           contentView;
        public          long                uid;

        public
        @BindView(R.id.iv_deputy_host_avatar) CircularWebImageView ivAvatar; //头像

        public
        @BindView(R.id.v_post_new) View viewPostNew; //红点

        public
        @BindView(R.id.tv_deputy_host_name) TextView tvNickName; //嘉宾名称

        public
        @BindView(R.id.btn_disconnect) Button btnDisconnect; //断开连麦的按钮

        public
        @BindView(R.id.btn_deputy_host_follow) Button btnFollow; //嘉宾的关注按钮

        public
        @BindView(R.id.cvb_deputy_host_volume) CircleVolumeBar cvbVolume; //用户头像上面的音量大小

        public
        @BindView(R.id.iv_deputy_mic_closed) ImageView ivMicClosed; //嘉宾闭麦的icon

        DeputyViewHolder(ViewGroup contentView)
        {
            this.contentView = contentView;
            ButterKnife.bind(this, contentView);
        }

        /**
         * Passing null is the same as clear(). Otherwise the slot takes the deputy's uid and
         * entity, and then works out which buttons to show.
         */
        public void setView(LiveDeputyEntity deputy)
        {
            if (deputy == null)
            {
                clear();
                return;
            }

            uid = deputy.uid;
            deputyInfo = deputy;

            ivAvatar.setAvatarUrl300(deputy.avatarUrl, R.drawable.live_deputy_add);
            tvNickName.setText(deputy.nickName);
            ivMicClosed.setVisibility(deputy.micStatus == 1 ? View.GONE : View.VISIBLE);

            viewPostNew.setVisibility(UserUtils.hasNewPostForRedPoint(localUid, deputy.uid, deputy.recentlyPostId) ? View.VISIBLE : View.GONE);

            // Missing permissions get defaults stored on the entity. The host may disconnect and
            // follow anyone; other users may disconnect only themselves and follow only others.
            // Values set earlier are kept.
            if (deputy.allowDisconnect == null)
            {
                if (mPresenter.isHost())
                    deputy.allowDisconnect = true;
                else
                    deputy.allowDisconnect = uid == localUid;
            }
            if (deputy.allowFollow == null)
            {
                if (mPresenter.isHost())
                    deputy.allowFollow = true;
                else
                    deputy.allowFollow = uid != localUid;
            }

            // Disconnect uses GONE when not allowed; follow below uses INVISIBLE, which keeps its
            // space.
            btnDisconnect.setVisibility(deputy.allowDisconnect ? View.VISIBLE : View.GONE);
            btnFollow.setVisibility(View.INVISIBLE);
            // Follow also needs a local user who is not the host, so the host never sees follow on
            // a deputy.
            btnFollow.setVisibility(deputy.allowFollow && localUid != mPresenter.getHostUid() ? View.VISIBLE : View.INVISIBLE);
            // height_view is hidden for the host and shown for everyone else.
            view.setVisibility(localUid == mPresenter.getHostUid() ? View.GONE : View.VISIBLE);
            // A non-host who sits in this slot gets the follow button removed with GONE, which
            // overrides the INVISIBLE above.
            if (localUid != mPresenter.getHostUid() && deputy.uid == localUid)
            {
                btnFollow.setVisibility(View.GONE);
            }
        }

        /**
         * Stores the choice in allowFollow, so a later setView keeps it instead of applying the
         * defaults again.
         */
        public void setBtnFollowVisibity(boolean visibity)
        {
            btnFollow.setVisibility(View.INVISIBLE);
            btnFollow.setVisibility(visibity && localUid != mPresenter.getHostUid() ? View.VISIBLE : View.INVISIBLE);

            if (deputyInfo != null)
            {
                deputyInfo.allowFollow = visibity;
            }
        }

        /**
         * Stores the choice in allowDisconnect, so a later setView keeps it.
         */
        public void setBtnDisconnectVisibity(boolean visibity)
        {
            btnDisconnect.setVisibility(visibity ? View.VISIBLE : View.GONE);

            if (deputyInfo != null)
            {
                deputyInfo.allowDisconnect = visibity;
            }
        }

        /**
         * Resets the slot to empty: uid 0, no entity, the add placeholder avatar, and no name,
         * buttons, mic icon or red dot.
         */
        public void clear()
        {
            uid = 0;
            deputyInfo = null;

            ivAvatar.setImageResource(R.drawable.live_deputy_add);
            ivMicClosed.setVisibility(View.GONE);
            tvNickName.setText("");
            btnFollow.setVisibility(View.INVISIBLE);
            btnDisconnect.setVisibility(View.INVISIBLE);
            viewPostNew.setVisibility(View.GONE);

            view.setVisibility(View.GONE);
        }
    }
}
