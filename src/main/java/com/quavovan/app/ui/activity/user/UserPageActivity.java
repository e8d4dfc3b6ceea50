/*
 * Shows a user's profile page: a header with profile data, and a two-column grid of that user's
 * posts under three tabs (published, replied, liked) with pull-to-refresh and paging. onCreate
 * reads the uid from the intent, decides whether it is the local user, creates empty page state
 * for each tab, and builds the views. It then fetches the user info; only when that arrives are
 * the header filled and the first page of the selected tab loaded, and for other users the follow
 * status requested. Each tab's list, paging context and hasMore flag live in pageInfoList, indexed
 * by typeIndex, and the adapter's data mirrors the selected tab's list. List results arrive
 * through PostListCallback, which drops results for a tab that is no longer selected.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import byc.imagewatcher.ImageWatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.MercyShowInfoEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.UserInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.data.entity.event.AccountUpdateEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.event.UserPostDeleteEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.adapter.PostListAdapter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.view.custom.CustomTabLayout;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.NumberUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 个人主页界面
 **/
public class UserPageActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.vg_bottom_menu)
    ViewGroup vgBottomMenu;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_toolbar_action)
    TextView tvToolBarAction;


    /**
     * One page state is created per tab. loadData's switch handles indexes 0 to 2, and
     * showUserInfo writes three tab titles.
     */
    private static final int TAB_COUNT = 3;
    private static final int PAGE_SIZE = 10;

    private PostLogic mPostLogic;
    private UserLogic mUserLogic;

    /**
     * Indexed by tab position 0..2. It is filled in onCreate before initViews, so the tab and
     * click callbacks can always index it.
     */
    private List<PostListPageEntity> pageInfoList = new ArrayList<>();
    private int typeIndex = 0; //0 发布 1 回复 2 喜欢
    private Activity mActivity;
    /**
     * Defaults to 0 when the intent carries no uid.
     */
    private long mUid = 0;
    private boolean isSelf = false;
    /**
     * Set only by setFollowStatus. onClickFollow sends the inverse of this value.
     */
    private boolean isFollowedUser = true; //是否是当前用户关注的人

    private UserInfoEntity mUserInfo = null;

    private HeadViewHolder mHeadViewHolder;

    private ItemListAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * These starting values are replaced in initViews by 190dp and half of that, before the scroll
     * listener is attached.
     */
    private int topHeight = 570;
    private int halfTopHeight = 285;
    /**
     * A running sum of scroll deltas, clamped at 0, that stands in for the list's vertical offset.
     * It is compared with topHeight to pick the toolbar color.
     */
    private int scrollY = 0;

    private ImageWatcher mImageWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);
        mActivity = this;

        mUid = getIntent().getLongExtra("extra_uid", 0);
        // Fixed for the activity's life. It decides menu visibility, follow-status lookup, header
        // refresh, play-count display and anonymous-post filtering.
        isSelf = (mUid == CommonPresenter.getLocalUid());
        mPostLogic = LogicFactory.getPostLogic(mActivity);
        mUserLogic = LogicFactory.getUserLogic(mActivity);

        // Each tab starts with an empty, non-null list, so the size checks in changeTab and the
        // addAll in the callback work before any load.
        for (int i = 0; i < TAB_COUNT; i++) {
            PostListPageEntity pageEntity = new PostListPageEntity();
            pageEntity.list = new ArrayList<PostEntity>();
            pageInfoList.add(pageEntity);
        }

        // Must run after pageInfoList is filled and before getUserInfo, because the callback uses
        // mHeadViewHolder and the adapter.
        initViews();

        mUserLogic.getUserInfo(mUid, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleUserInfo((UserInfoResultEntity) result);
            }

            public void handleUserInfo(UserInfoResultEntity resultEntity) {
                // With no user data the page cannot be shown, so the activity closes.
                if (resultEntity == null || resultEntity.user == null) {
                    mActivity.finish();
                    return;
                }
                mUserInfo = resultEntity.user;
                String name = mUserInfo.nickName;
                // Titles are cut to their first 10 characters; a 14-character nickname shows only
                // its first 10.
                if (name != null && name.length() > 10) {
                    name = name.substring(0, 10);
                }
                setTitle(name);
                mHeadViewHolder.showUserInfo(mUserInfo, resultEntity.mercyShow);

                // The lists are loaded only after the user info arrives. loadData(true) resets
                // every tab and fetches the selected one.
                loadData(true);

                // Follow status is asked for only on another user's page. On error, isFollowedUser
                // keeps its current value.
                if (!isSelf) {
                    mUserLogic.isFollowedUser(mUid, new LogicCallback() {
                        @Override
                        public void onFinish(Object result) {
                            handleFollowedStatus((Boolean) result);
                        }

                        public void handleFollowedStatus(Boolean isFollow) {
                            setFollowStatus(isFollow);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }
        });
        if (isSelf) {
            ReportUtil.reportEvent(mActivity, "personalpage_mine_show");
        } else {
            ReportUtil.reportEvent(mActivity, "personalpage_others_show");
        }

    }

    @Override
    public void onBackPressed() { //按返回键优先关闭图片查看器
        // If the image viewer is open, back closes it instead of the activity.
        if (!mImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private void setFollowStatus(boolean isFollow) {
        isFollowedUser = isFollow;
        if (isFollowedUser) {
            ivFollow.setImageResource(R.drawable.user_page_followed);
        } else {
            ivFollow.setImageResource(R.drawable.user_page_follow);
        }
    }


    private void refreshHeaderView() {
        // Only the local user's header changes through account updates, so other pages skip the
        // request. Unlike onCreate, this reloads no lists.
        if (!isSelf) {
            return;
        }
        mUserLogic.getUserInfo(mUid, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleUserInfo((UserInfoResultEntity) result);
            }

            public void handleUserInfo(UserInfoResultEntity resultEntity) {
                if (resultEntity == null || resultEntity.user == null) {
                    mActivity.finish();
                    return;
                }
                mUserInfo = resultEntity.user;
                String name = mUserInfo.nickName;
                if (name != null && name.length() > 10) {
                    name = name.substring(0, 10);
                }
                setTitle(name);
                mHeadViewHolder.showUserInfo(mUserInfo, resultEntity.mercyShow);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.d2(LOG_TAG, "[refreshHeaderView] error=" + errorMessage);
            }
        });
    }


    private void initViews() {
        StatusBarUtil.transparencyBar(mActivity);
        // The status bar was made transparent, so viewTop is sized to its height to keep the
        // content below it.
        int statusBarHeight = AndroidUtil.calcStatusBarHeight(mActivity);
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewTop.setLayoutParams(layoutParams);

        // On one's own page the edit action shows; on others' pages the follow/chat bottom menu
        // shows.
        vgBottomMenu.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        tvToolBarAction.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        //按tab切换不同列表数据
        mHeadViewHolder = new HeadViewHolder();
        mHeadViewHolder.tlTabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) { //切换Tab
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // A two-column vertical grid; the header is added as the adapter's header view.
        mLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        rvItemList.setLayoutManager(mLayoutManager);
        mAdapter = new ItemListAdapter();
        mAdapter.setHeaderView(mHeadViewHolder.headerView);
        rvItemList.setAdapter(mAdapter);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Load-more calls mRequestLoadMoreListener, which fetches the next page of the selected
        // tab.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, rvItemList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String name = "";
                if (mUserInfo != null) {
                    name = mUserInfo.nickName;
                }
                // Clicks go through the selected tab's list together with its paging context and
                // typeIndex, so the player can continue paging the same list.
                PostListPageEntity pageEntity = pageInfoList.get(typeIndex);
                // A copy is passed, so the receiver does not share the tab's live list.
                ArrayList<PostEntity> postEntityArrayList = new ArrayList<>();
                postEntityArrayList.addAll(pageEntity.list);
                Navigator.getInstance().gotoUserPlayList(mActivity, mUid, name, postEntityArrayList, position, pageEntity.context, typeIndex);
                ReportUtil.reportEvent(mActivity, "post_personalpage_play");
            }
        });

        initImageWatcher();

        // topHeight is 190dp in pixels, and the color thresholds are topHeight and half of it.
        topHeight = AndroidUtil.dipToPx(mActivity, 190);
        halfTopHeight = topHeight / 2;
        rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with topHeight 600 and half 300. A scroll from 250 to 330 crosses half
                // and turns light red. Going from 330 to 620 crosses top and turns red. Scrolling
                // back from 620 to 580 reaches the last branch and turns light red. A single jump
                // from 650 to 200 hits the third branch first and turns transparent. The branch
                // order decides which color wins when one event crosses both lines.
                int lastDy = scrollY;
                scrollY += dy;
                if (scrollY < 0) {
                    scrollY = 0;
                }
                // While the view stays above topHeight the color is already red, so nothing is
                // reset.
                if ((lastDy > topHeight) && (scrollY > topHeight)) {
                    return;
                }

                if ((lastDy < topHeight) && (scrollY >= topHeight)) { //从顶部高度以内滑到顶部高度以外
                    viewTop.setBackgroundColor(getResources().getColor(R.color.mh_red));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.mh_red));
                } else if ((lastDy < halfTopHeight) && (scrollY >= halfTopHeight)) { //从半个顶部高度以内滑到以外
                    viewTop.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                } else if ((lastDy >= halfTopHeight) && (scrollY < halfTopHeight)) { //从半个顶部高度以外滑回以内
                    viewTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if ((lastDy >= topHeight) && (scrollY < topHeight)) { //从顶部高度以外滑回以内
                    viewTop.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.mh_red_light));
                }
            }
        });
    }

    /**
     * 切换类型
     */
    private void changeTab(int position) {
        // Reselecting the current tab only stores the index; it neither reloads nor rebinds.
        boolean isDataChanged = (typeIndex != position);
        changeTab(position, isDataChanged);
    }

    private void changeTab(int position, boolean isDataChanged) {
        typeIndex = position;
        if (!isDataChanged) {
            return;
        }
        // Load-more is turned on again because the previous tab may have ended it with
        // loadMoreEnd.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, rvItemList);
        PostListPageEntity pageEntity = pageInfoList.get(typeIndex);
        // An empty tab is fetched from scratch. Otherwise its cached list is copied into the
        // adapter with no request.
        if (pageEntity.list.size() == 0) {
            loadData(true);
        } else {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(pageEntity.list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    /**
     * 加载数据
     */
    void loadData(boolean isRefresh) {
        // A refresh resets the page state of all three tabs, not only the selected one.
        if (isRefresh) {
            for (PostListPageEntity pageEntity : pageInfoList) {
                pageEntity.reset();
            }
        }

        PostListPageEntity pageEntity = pageInfoList.get(typeIndex);

        // Paging stops once the last response reported no more pages.
        if (!isRefresh && !pageEntity.hasMore) {
            return;
        }

        // Each request gets its own callback instance. Its flags must be set before the
        // request is sent.
        mCallback = new PostListCallback();
        mCallback.isRefresh = isRefresh;
        mCallback.requestTypeIndex = typeIndex;
        // Tab 0 asks for published posts, 1 for replied posts and 2 for liked posts. Any other
        // index sends no request.
        switch (typeIndex) {
            case 0:
                mPostLogic.getPublishPostList(mUid, PAGE_SIZE, pageEntity.context, mCallback);
                break;
            case 1:
                mPostLogic.getReplyPostList(mUid, PAGE_SIZE, pageEntity.context, mCallback);
                break;
            case 2:
                mPostLogic.getLikePostList(mUid, PAGE_SIZE, pageEntity.context, mCallback);
                break;
        }
    }

    /**
     * Result handler for the three list requests. A result is applied only if the tab it was
     * requested for is still selected when it arrives.
     */
    class PostListCallback implements LogicCallback {
        /**
         * Both values are captured when the request is sent, so a later tab switch or refresh does
         * not change how this result is applied.
         */
        public boolean isRefresh;
        public int requestTypeIndex;

        @Override
        public void onFinish(Object result) {
            handlePageResult((PostListPageEntity) result);
        }

        public void handlePageResult(PostListPageEntity resultList) {
            // The refresh spinner stops for every result, even one that is about to be dropped.
            swipeRefresh.setRefreshing(false);
            // Example: a request for tab 1 returns after the user has switched to tab 2. The page
            // is dropped and tab 1's stored state stays as it was.
            if (requestTypeIndex != typeIndex) {
                return;
            }
            // A null result ends loading for this tab without changing its state.
            if (resultList == null) {
                mAdapter.loadMoreEnd();
                return;
            }
            PostListPageEntity pageEntity = pageInfoList.get(typeIndex);
            pageEntity.hasMore = resultList.hasMore;
            // The response's context becomes the cursor that the next loadData sends for this tab.
            pageEntity.context = resultList.context;
            // A refresh replaces the list both in the tab state and in the adapter, keeping the
            // two equal.
            if (isRefresh) {
                pageEntity.list.clear();
                mAdapter.getData().clear();
            }

            // The filtered list is appended to both the tab state and the adapter, so the two stay
            // equal.
            List<PostEntity> postEntityList=filterPublishedPostList(resultList.list);
            pageEntity.list.addAll(postEntityList);
            mAdapter.getData().addAll(postEntityList);
            mAdapter.notifyDataSetChanged();
            mAdapter.loadMoreComplete();
            // When the server says there are no more pages, the footer shows its end state and
            // load-more stops.
            if (!resultList.hasMore) {
                mAdapter.loadMoreEnd();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            swipeRefresh.setRefreshing(false);
            if (requestTypeIndex != typeIndex) {
                return;
            }
            // An error ends load-more for this tab. changeTab turns it on again for the next tab.
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEnd();
            ToastUtils.showToast(errorMessage);
        }
    }

    /**
     * 关注
     */
    @OnClick(R.id.vg_follow)
    void onClickFollow() {
        // Nothing happens unless a user is logged in (local uid above 0).
        if(getLocalUid()<=0){
            return;
        }
        // User info must be loaded, because the follower count in mUserInfo is adjusted on
        // success.
        if (mUserInfo == null) {
            return;
        }
        // The request asks for the opposite of the current state. It is captured as final so the
        // callback applies the same value.
        final boolean follow = !isFollowedUser;
        mUserLogic.updateFollowStatus(mUid, follow, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleFollowResult((UserFollowResultEntity) result);
            }

            public void handleFollowResult(UserFollowResultEntity resultEntity) {
                setFollowStatus(follow);
                if (follow) {
                    // The follower count is adjusted locally rather than fetched again.
                    mUserInfo.followersCount += 1;
                    mHeadViewHolder.tvLikedCount.setText(String.valueOf(mUserInfo.followersCount));
                    ToastUtils.showToast(R.string.live_tips_succeed_follow);
                } else {
                    mUserInfo.followersCount -= 1;
                    // An unfollow at 0 followers gives -1, which is clamped back to 0.
                    mUserInfo.followersCount = Math.max(0, mUserInfo.followersCount);
                    mHeadViewHolder.tvLikedCount.setText(String.valueOf(mUserInfo.followersCount));
                    ToastUtils.showToast(R.string.live_tips_cancel_follow);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }
        });
        // Reported for every request sent, whatever its result.
        ReportUtil.reportEvent(mActivity, "follow_click");
    }

    /**
     * 私信
     */
    @OnClick(R.id.vg_chat)
    void onClickChat() {
        // The chat screen needs the nickname and avatar, so it stays closed until user info is
        // loaded.
        if(mUserInfo==null){
            return;
        }
        Navigator.getInstance().gotoPrivateChat(mActivity, mUid, mUserInfo.nickName, mUserInfo.avatarUrl);
        ReportUtil.reportEvent(mActivity, "chat_click");
    }


    /**
     * Holds the list header. It is inflated separately and bound through its own binder, then
     * handed to the adapter as a header view.
     */
    class HeadViewHolder {
        View headerView;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.iv_official)
        ImageView ivOfficial;
        @BindView(R.id.tv_liked_count)
        TextView tvLikedCount;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.vg_receive_like_count)
        ViewGroup vgReceiveLikeCount;
        @BindView(R.id.tv_receive_like_count)
        TextView tvReceiveLikecount;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;

        @BindView(R.id.tl_tabs)
        CustomTabLayout tlTabs;

        @BindView(R.id.iv_tree)
        ImageView ivTree;

        @BindView(R.id.tv_mercy)
        TextView tvMercy;
        @BindView(R.id.iv_my_mercy)
        ImageView ivMyMercy;

        HeadViewHolder() {
            // Inflated with no parent, because the adapter attaches it as the header.
            headerView = getLayoutInflater().inflate(R.layout.layout_user_page_header, null, false);
            ButterKnife.bind(this, headerView);
        }

        void showUserInfo(@NonNull UserInfoEntity entity, MercyShowInfoEntity mercyShowInfoEntity) {
            ImageViewUtils.displayAvatra300(entity.avatarUrl, ivAvatar);
            tvName.setText(StringUtils.ensureNotEmpty(entity.nickName));
            ivOfficial.setVisibility(UserUtils.isOfficial(entity.identity) ? View.VISIBLE : View.GONE);
            tvLikedCount.setText(String.valueOf(entity.followersCount));
            tvLikeCount.setText(String.valueOf(entity.followsCount));

            // Sex value 1 shows one flag; every other value shows the other.
            ivSex.setImageResource(entity.sex == 1 ? R.drawable.flag_boy : R.drawable.flag_girl);
            tvReceiveLikecount.setText(String.valueOf(entity.receiveLikeCount));

            // Province and city are always joined by a space, even when either one is empty.
            String location = StringUtils.ensureNotEmpty(entity.province) + " " + StringUtils.ensureNotEmpty(entity.city);
            tvLocation.setText(location);
            tvSign.setText(StringUtils.ensureNotEmpty(entity.sign));

            ivEdit.setVisibility(isSelf ? View.VISIBLE : View.GONE);


            // Counts are appended to the tab titles only when positive, so postCount 7 gives
            // "<first title> 7" and 0 leaves the title unchanged. The array needs at least three
            // entries.
            String[] tabNames = mActivity.getResources().getStringArray(R.array.user_page_tab_titles);
            if (entity.postCount > 0) {
                tabNames[0] = tabNames[0] + " " + String.valueOf(entity.postCount);
            }
            if (entity.replyPostCount > 0) {
                tabNames[1] = tabNames[1] + " " + String.valueOf(entity.replyPostCount);
            }
            if (entity.likeCount > 0) {
                tabNames[2] = tabNames[2] + " " + String.valueOf(entity.likeCount);
            }
            tlTabs.setTitles(tabNames);

            // Without mercy info, the tree image and mercy text keep whatever they showed before.
            if (mercyShowInfoEntity != null) {
                ImageViewUtils.displayImg(mercyShowInfoEntity.bgUrl, ivTree);
                tvMercy.setText("善心" + NumberUtil.showMercyCount(entity.mercy));
            }

        }

        @OnClick(R.id.iv_my_mercy)
        void onClickMyMercy() {
            Navigator.getInstance().gotoUserMercy(mActivity);
            ReportUtil.reportEvent(mActivity, "personal_mercy_click");
        }

        /**
         * 编辑个人资料
         */
        @OnClick(R.id.iv_edit)
        void onClickEdit() {
            Navigator.getInstance().gotoAccountSetting(mActivity);
        }

        /**
         * 大图查看头像
         */
        @OnClick(R.id.iv_avatar)
        void onClickAvatar() {
            // The viewer needs the avatar URL, so nothing opens before user info loads.
            if (mUserInfo == null) {
                return;
            }
            mImageWatcher.show(ivAvatar, Arrays.asList(ivAvatar), Arrays.asList(mUserInfo.avatarUrl));

        }

        /**
         * 点击粉丝数
         */
        @OnClick(R.id.vg_liked_count)
        void onClickLikedCount() {
            // Follower and follow lists open only from one's own page.
            if (isSelf) {
                Navigator.getInstance().gotoFollowers(mActivity);
            }
        }

        /**
         * 点击关注数
         */
        @OnClick(R.id.vg_like_count)
        void onClickLikeCount() {
            if (isSelf) {
                Navigator.getInstance().gotoFollows(mActivity);
            }
        }
    }

    /**
     * Renders one grid cell for a post. Its data list is kept equal to the selected tab's list.
     */
    public class ItemListAdapter extends PostListAdapter {
        public ItemListAdapter() {
            super(R.layout.layout_user_page_post_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostEntity item) {
            helper.setText(R.id.tv_name, "@" + StringUtils.ensureNotEmpty(item.nickName));
            helper.setText(R.id.tv_content, StringUtils.ensureNotEmpty(item.title));
            helper.setVisible(R.id.iv_recommend_tip, item.isRecommend());
            // The cover is set from its URL; an empty URL clears it.
            ImageView imageViewContent = helper.getView(R.id.iv_bg_img);
            ImageViewUtils.displayImg(item.coverUrl, imageViewContent);

            // Play counts show only on one's own published tab. typeIndex is read at bind time, so
            // switching tabs and notifying the adapter updates the cells.
            if (isSelf && typeIndex == 0) { //我的发布显示播放数
                helper.setVisible(R.id.tv_play_count, true);
                helper.setText(R.id.tv_play_count, "播放" + " " + item.playedCount);
            } else {
                helper.setVisible(R.id.tv_play_count, false);
            }
        }
    }


    /**
     * Replaced by a new instance on every loadData call.
     */
    private PostListCallback mCallback = new PostListCallback();


    @OnClick(R.id.tv_toolbar_action)
    void onEditClicked() {
        Navigator.getInstance().gotoAccountSetting(mActivity);
    }


    /**
     * Account updates refresh only the header, and refreshHeaderView does this only on one's own
     * page.
     */
    public void onEvent(AccountUpdateEvent event) {
        if (event == null || event.account == null) {
            return;
        }
        refreshHeaderView();
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // After login, all tabs reset and the selected one reloads.
        loadData(true);
    }

    public void onEvent(PostLikeEvent event) {
        // Like state changes are passed to the adapter by post id.
        mAdapter.handlePostLike(event.postId, event.status);
    }

    public void onEvent(UserPostDeleteEvent event) {
        // Handles only deletions by this page's user that carry a positive post id.
        if (mUid != event.uid || event.postId <= 0) {
            return;
        }
        // Only the published tab holds the user's own posts, so only its list is searched.
        PostListPageEntity pageData = pageInfoList.get(0);
        if (pageData == null || pageData.list == null || pageData.list.isEmpty()) {
            return;
        }
        boolean find = false;
        Iterator<PostEntity> iterator = pageData.list.iterator();
        // Every entry with the deleted id is removed, not just the first.
        while (iterator.hasNext()) {
            PostEntity post = iterator.next();
            if (post.postId == event.postId) {
                iterator.remove();
                find = true;
            }
        }
        // If the published tab is showing, the adapter is refilled from the trimmed list. When the
        // list is now empty, changeTab instead triggers a fresh load.
        if (typeIndex == 0 && find) {
            changeTab(0, true);
        }
    }

    /**
     * On another user's published tab, anonymous posts are dropped; 10 posts with 2 anonymous add
     * 8. An empty or null list is returned as is. typeIndex here equals the request's tab, because
     * stale results are dropped before this is called.
     */
    private List<PostEntity> filterPublishedPostList(List<PostEntity> list) {
        if(list==null||list.size()==0){
            return list;
        }
        if(isSelf||typeIndex!=0){
            return list;
        }
        List<PostEntity> resultList=new ArrayList<>();
        for(PostEntity postEntity:list){
            if(!postEntity.isAnonymous()){
                resultList.add(postEntity);
            }
        }
        return resultList;

    }

    private void initImageWatcher() {
        // The viewer's loader fetches each URL as a bitmap and forwards the load's start, success
        // and failure to the viewer's callback.
        mImageWatcher = ImageWatcher.Helper.with(mActivity).setTranslucentStatus(0).setErrorImageRes(R.mipmap.error_picture).setLoader(new ImageWatcher.Loader() {
            @Override
            public void load(Context context, String url, ImageWatcher.LoadCallback optionHolder) {
                Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        optionHolder.onResourceReady(bitmap);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        optionHolder.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorHolder) {
                        optionHolder.onLoadFailed(errorHolder);
                    }


                });
            }
        }).create();
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }
}
