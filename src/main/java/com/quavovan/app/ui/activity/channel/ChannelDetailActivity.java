/*
 * Shows one channel as a two-column grid of posts, under a header with the channel's title,
 * description and an ad banner. onCreate gets the channel from the intent entity or fetches it by
 * id, and only then runs initViews and loadData; loadData needs the adapter and refresh layout
 * that initViews creates. Paging uses the requestContext cursor: a refresh resets it to null, and
 * each non-empty page stores the next one. A scroll listener adds up offsets and switches the
 * toolbar between transparent and white at topHeight. Login, post-finished and some post events
 * reload the list, and like events update single items.
 */
package com.quavovan.app.ui.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.AdInfoEntity;
import com.quavovan.app.data.entity.AdInfoResultEntity;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.ChannelInfoResultEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.data.entity.channel.PostListPageEntity;
import com.quavovan.app.event.ChannelPostEvent;
import com.quavovan.app.event.ChannelPostFinishEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.PostLikeEvent;
import com.quavovan.app.logic.ChannelLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.adapter.PostListAdapter;
import com.quavovan.app.ui.base.BasePlayerActivity;
import com.quavovan.app.ui.helper.ChannelDetailGridSpacingItemDecoration;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailActivity extends BasePlayerActivity {
    private Activity mActivity;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.vg_add)
    ViewGroup vgAdd;
    @BindView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_top)
    View viewTop;

    private ChannelLogic mChannelLogic;
    /**
     * Read from the intent with a default of 0, and any value of 0 or less counts as missing. When
     * an entity is passed, its id replaces this value.
     */
    private long mChannelId;

    //当顶部滑到不见，且更近的时候，变色
    private int topHeight = 64 * 3;
    /**
     * A running sum of onScrolled dy values, clamped at 0, not read back from the RecyclerView. It
     * stays right only if every scroll event reaches the listener.
     */
    private int scrollY = 0;

    private ChannelEntity mChannelInfo;
    private ItemListAdapter mAdapter;
    /**
     * Paging cursor; null asks for the first page. It is also passed to the play list, so playback
     * can continue paging from the same point.
     */
    private String requestContext = null;
    private int pageSize = 10;
    private HeadViewHolder mHeadViewHolder;

    /**
     * Set to an empty list before any request, so refreshBanner and banner clicks never see null
     * while the ad request is still running.
     */
    private List<AdInfoEntity> adInfoList;
    private PostLogic mPostLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        mActivity = this;
        mPostLogic = LogicFactory.getPostLogic(mActivity);
        mChannelLogic = LogicFactory.getChannelLogic(mActivity);

        adInfoList = new ArrayList<>();

        mChannelInfo = (ChannelEntity) getIntent().getSerializableExtra("channel_entity");
        mChannelId = getIntent().getLongExtra("extra_channel_id", 0);
        // Either extra is enough. With neither, the activity closes before any view or request is
        // set up.
        if (mChannelInfo == null && mChannelId <= 0) {
            finish();
            return;
        }

        // When only an id is given, the views are built only after this fetch returns, so mAdapter
        // and the header stay null until then.
        if (mChannelInfo == null) {
            mChannelLogic.getChannelInfo(mChannelId, new LogicCallback() {
                @Override
                public void onFinish(Object returnObject) {
                    onChannelInfoReceived((ChannelInfoResultEntity) returnObject);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ToastUtils.showToast("无法获取频道信息");
                    finish();
                }

                void onChannelInfoReceived(ChannelInfoResultEntity result) {
                    if (result != null && result.channel != null) {
                        mChannelInfo = result.channel;
                        initViews();
                        loadData(true);
                    } else {
                        ToastUtils.showToast("无法获取频道信息");
                        finish();
                    }
                }

            });
        } else {
            // The entity takes precedence: its id replaces any id extra.
            mChannelId = mChannelInfo.id;
            initViews();
            loadData(true);
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        // The base class can call this before initViews has run, for example while the channel is
        // still being fetched, so a null adapter is skipped.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void initViews() {
        StatusBarUtil.transparencyBar(mActivity);
        //动态设置状态栏的高度
        int statusBarHeight = AndroidUtil.calcStatusBarHeight(mActivity);
        // The top spacer is sized to the status bar, so the toolbar sits below the transparent bar
        // instead of under it.
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewTop.setLayoutParams(layoutParams);

        // The threshold grows by the same spacer height, so the colour switch happens at the same
        // visual point on any device.
        topHeight = topHeight + statusBarHeight;

        setTitle(StringUtils.ensureNotEmpty(mChannelInfo.title));
        // The title stays hidden over the header and shows only once the scroll passes topHeight.
        mTitleView.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvItemList.setLayoutManager(layoutManager);
        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);
        // A gap of 20 dp converted to pixels, for example 60 px at a density of 3.
        int itemSpace = AndroidUtil.dipToPx(mActivity, 20);
        ChannelDetailGridSpacingItemDecoration decoration = new ChannelDetailGridSpacingItemDecoration(itemSpace, true);
        rvItemList.addItemDecoration(decoration);

        mHeadViewHolder = new HeadViewHolder();
        mHeadViewHolder.bindChannel(mChannelInfo);
        mAdapter.setHeaderView(mHeadViewHolder.headerView);
        // The ad request is asynchronous. The banner is refreshed on success and on error, so the
        // banner group hides when there are no ads. A response with null adInfos keeps the current
        // list.
        LogicFactory.getAdInfoLogic(mActivity).adInfoListForChannel(mChannelInfo.id, new LogicCallback<AdInfoResultEntity>() {
            @Override
            public void onFinish(AdInfoResultEntity data) {
                if (data != null && data.adInfos != null) {
                    adInfoList = data.adInfos;
                }
                mHeadViewHolder.refreshBanner();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mHeadViewHolder.refreshBanner();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more uses the stored requestContext, so it asks for the page after the last
                // one received.
                loadData(false);
            }
        }, rvItemList);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the current post references into a new list, so the play list gets its
                // own list rather than the adapter's live one.
                ArrayList<PostEntity> trackList = new ArrayList<>();
                trackList.addAll(mAdapter.getData());

                Navigator.getInstance().gotoChannelPlayList(mActivity, mChannelInfo, trackList, position, requestContext);
            }
        });

        rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int preScrollY = scrollY;
                scrollY += dy;
                scrollY = Math.max(0, scrollY);
                // Both readings above the threshold mean the style was already switched, so
                // nothing changes. Only a crossing of topHeight in either direction restyles the
                // bar.
                if (preScrollY > topHeight && scrollY > topHeight) {
                    //前面已经超过了顶部
                } else {
                    // Downward crossing, for example with topHeight 264: from 250 with dy 20 gives
                    // 270, so the bar and spacer turn white and the title shows in black.
                    if (preScrollY < topHeight && scrollY >= topHeight) {
                        //改变状态栏颜色
                        StatusBarUtil.setStatusBarColor(mActivity, R.color.mh_top_white, true);

                        mTitleView.setTextColor(getResources().getColor(R.color.black));
                        setHomeAsUpIndicator(R.drawable.back_black);
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                        viewTop.setBackgroundColor(getResources().getColor(R.color.white));
                        mTitleView.setVisibility(View.VISIBLE);

                    } else if (preScrollY >= topHeight && scrollY < topHeight) {
                        StatusBarUtil.transparencyBar(mActivity);

                        mTitleView.setTextColor(getResources().getColor(R.color.white));
                        setHomeAsUpIndicator(R.drawable.back_white);
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        viewTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mTitleView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Dropping the cursor makes the request start from the first page again.
            requestContext = null;
        }
        mChannelLogic.getChannelPostList(mChannelInfo.id, getLocalUid(), pageSize, requestContext, new LogicCallback() {
            @Override
            public void onFinish(Object returnObject) {
                onPostListReceived((PostListPageEntity) returnObject);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The spinner stops on every error. Only a load-more resets its footer, so a later
                // scroll can retry the same cursor.
                swipeRefresh.setRefreshing(false);
                if (!isRefresh) {
                    mAdapter.loadMoreComplete();
                }
                ToastUtils.showToast(errorMessage);
            }

            void onPostListReceived(PostListPageEntity result) {
                swipeRefresh.setRefreshing(false);
                // An empty or missing page ends paging. On a refresh it also empties the old list.
                if (result == null || result.list == null || result.list.size() == 0) {
                    if (isRefresh) {
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mAdapter.loadMoreEnd();
                    return;
                }
                // On a refresh the old list is cleared only after a non-empty page arrives, so it
                // can be replaced with no empty state in between.
                if (isRefresh) {
                    mAdapter.getData().clear();
                }

                // The cursor for the next page comes from this response. An empty page leaves it
                // unchanged.
                requestContext = result.context;
                mAdapter.getData().addAll(result.list);
                mAdapter.notifyDataSetChanged();
                mAdapter.loadMoreComplete();
                // loadMoreComplete runs first and resets the footer; when the server reports no
                // more pages, loadMoreEnd then marks the end of the list.
                if (!result.hasMore) {
                    mAdapter.loadMoreEnd();
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //视图的绑定装载类
    class HeadViewHolder {
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.vg_banner)
        ViewGroup vgBanner;
        @BindView(R.id.tv_channel_desc)
        TextView tvChannelDesc;
        @BindView(R.id.tv_channel_title)
        TextView tvChannelTitle;

        View headerView;

        HeadViewHolder() {
            headerView = getLayoutInflater().inflate(R.layout.layout_channel_detail_header, null, false);
            ButterKnife.bind(this, headerView);
        }

        void bindChannel(@NonNull ChannelEntity channelEntity) {
            // Guarded against null despite the annotation. An empty description hides its view,
            // and an empty title leaves the title view as it is.
            if (channelEntity != null && StringUtils.isNotEmpty(channelEntity.description)) {
                tvChannelDesc.setVisibility(View.VISIBLE);
                tvChannelDesc.setText(channelEntity.description);
            } else {
                tvChannelDesc.setVisibility(View.GONE);
            }
            if (channelEntity != null && StringUtils.isNotEmpty(channelEntity.title)) {
                tvChannelTitle.setText(channelEntity.title);
            }

            banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // The cast holds because refreshBanner hands the banner the AdInfoEntity list
                    // itself, not picture URLs.
                    AdInfoEntity info = (AdInfoEntity) path;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageViewUtils.displayImg(info.pic, imageView);
                }
            });
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // The position indexes adInfoList, which is the same list that refreshBanner
                    // gave the banner. A web URL opens the web page; any other URL goes to
                    // handlePreUri. The click is reported in both cases.
                    AdInfoEntity info = adInfoList.get(position);
                    if (info.isWebUrl()) {
                        Navigator.getInstance().gotoWebPage(mActivity, info.title, info.url);
                    } else {
                        DouHuaClientApi.getInstance().handlePreUri(mActivity, info.url);
                    }
                    ReportUtil.reportEventAndSrc(mActivity, "ad_click_channel", String.valueOf(info.id));
                }
            });
        }

        void refreshBanner() {
            // Called once per ad response. With ads the banner group shows and autoplay starts;
            // otherwise the group hides and the banner is released.
            if (adInfoList != null && adInfoList.size() > 0) {
                vgBanner.setVisibility(View.VISIBLE);
                banner.setImages(adInfoList);
                banner.start();
            } else {
                vgBanner.setVisibility(View.GONE);
                banner.releaseBanner();
            }
        }
    }


    /**
     * Extends PostListAdapter, which also handles like updates, with this screen's grid item
     * layout.
     */
    public class ItemListAdapter extends PostListAdapter {

        public ItemListAdapter() {
            super(R.layout.layout_channel_post_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostEntity item) {
            // Anonymous posts show a fixed label instead of the nickname.
            if (item.isAnonymous()) {
                helper.setText(R.id.tv_name, "@匿名用户");
            } else {
                helper.setText(R.id.tv_name, "@" + StringUtils.ensureNotEmpty(item.nickName));
            }
            helper.setVisible(R.id.iv_recommend_tip, item.isRecommend());

            helper.setText(R.id.tv_content, StringUtils.ensureNotEmpty(item.title));
            // The cover is loaded from its URL; an empty URL clears it.
            ImageView imageView = helper.getView(R.id.iv_bg_img);
            ImageViewUtils.displayImg(item.coverUrl, imageView);
        }
    }


    @Override
    protected void updateWaveForHead() {

    }


    @OnClick(R.id.iv_post_add)
    void onClickPublish() {
        // Channels 1 and 2 (follow, newest) take no posts of their own, so the user picks a
        // channel first (SelectChannel). All others pass the channel and report its id.
        if (mChannelInfo.id == 1 || mChannelInfo.id == 2) {
            Navigator.getInstance().gotoPostChannelAudio(mActivity);
        } else {
            //添加对应的频道信息的音频
            Navigator.getInstance().gotoPostChannelAudio(mActivity, mChannelInfo);
            ReportUtil.reportEvent(mActivity, "send_post_channel_click",
                    "channelID", String.valueOf(mChannelInfo.id));
        }
    }


    public void onEvent(ChannelPostFinishEvent event) {
        // The null check on mChannelInfo is needed because an event can arrive while the channel
        // is still being fetched, and loadData reads mChannelInfo.id.
        if (event != null && event.postInfo != null && mChannelInfo != null) {
            loadData(true);
        }
    }

    public void onEvent(ChannelPostEvent event) {
        if (event == null) {
            return;
        }
        // Only action type 2 reloads the list; other types are ignored.
        if (event.getActionType() == 2 && mChannelInfo != null) {
            loadData(true);
        }
    }


    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // Reloads after the base handling, because the list request carries the local uid, which
        // can change with the login.
        if (mChannelInfo != null) {
            loadData(true);
        }
    }


    public void onEvent(PostLikeEvent event) {
        // Skipped before initViews has created the adapter. The event itself is not null-checked.
        if (mAdapter != null) {
            mAdapter.handlePostLike(event.postId, event.status);
        }
    }

}
