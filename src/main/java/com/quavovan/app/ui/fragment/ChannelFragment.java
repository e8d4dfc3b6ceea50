/*
 * Shows the channel tab: a list of channels under a header that holds an ad banner and two
 * shortcut images. onCreateView binds views, obtains the channel and ad logic objects, and builds
 * the header and adapter. It then starts two independent requests: the channel reply fills the two
 * header shortcuts from the first two channels and the list from the rest, and the ad reply feeds
 * the banner. A scroll listener tracks the list's vertical offset to switch the title bar between
 * transparent and white, and onPause stops banner autoplay.
 */
package com.quavovan.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.AdInfoEntity;
import com.quavovan.app.data.entity.AdInfoResultEntity;
import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.channel.ChannelListResultEntity;
import com.quavovan.app.data.repository.ChannelRepository;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.logic.AdInfoLogic;
import com.quavovan.app.logic.ChannelLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.MainTabFragment;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends MainTabFragment {

    private static final String LOG_TAG = "[ChannelFragment]";

    private ChannelLogic mChannelLogic;
    private AdInfoLogic mAdInfoLogic;

    private ChannelRepository mChannelRepos;

    /**
     * Set in onCreateView before initViews runs; HeadViewHolder inflates with it, so the holder
     * must not be built earlier.
     */
    private FragmentActivity mContext;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;

    private ItemListAdapter mAdapter;

    /**
     * Replaced by the ad callback, then read both by startBanner to load images and by the banner
     * click handler, so a click position indexes the same list the images came from.
     */
    private List<AdInfoEntity> adInfoEntityList;

    @BindView(R.id.view_top)
    View viewTop;

    @BindView(R.id.toobar_home_title)
    TextView tvHomeTitle;

    @BindView(R.id.activity_movies_toolbar)
    Toolbar llToolbar;

    /**
     * Starting numbers only; initViews overwrites both heights with pixel values from dipToPx
     * before the scroll listener can read them.
     */
    private int topHeight = 192;
    private int halfTopHeight = topHeight / 2;

    /**
     * Running sum of every dy the list reports, clamped at zero, used as the distance the list has
     * scrolled from its top.
     */
    private int scrollY = 0;

    private HeadViewHolder headViewHolder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_channel, container, false);

        // Binding must come before initViews, which uses the bound views right away.
        ButterKnife.bind(this, root);

        mContext = getActivity();
        mChannelLogic = LogicFactory.getChannelLogic(mContext);
        addLogic(mChannelLogic);

        mAdInfoLogic = LogicFactory.getAdInfoLogic(mContext);
        addLogic(mAdInfoLogic);

        mChannelRepos = RepositoryFactory.createChannelRepository();

        adInfoEntityList = new ArrayList<>();

        // initViews must run before loadData, because the callbacks write into headViewHolder and
        // mAdapter, which it creates.
        initViews();

        loadData();

        return root;
    }


    private void initViews() {
        adjustTopView(mContext, viewTop);
        tvHomeTitle.setText(R.string.title_channel);

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        rvItemList.setLayoutManager(llm);

        // The bar starts hidden over a transparent top view; the scroll listener shows it only
        // once the list has moved past half the header height.
        llToolbar.setVisibility(View.GONE);
        viewTop.setBackgroundColor(getResources().getColor(R.color.transparent));

        mAdapter = new ItemListAdapter();

        headViewHolder = new HeadViewHolder();

        // The holder's inflated view becomes the adapter's header, so it scrolls away together
        // with the rows.
        mAdapter.setHeaderView(headViewHolder.contentView);

        rvItemList.setAdapter(mAdapter);

        topHeight = AndroidUtil.dipToPx(mContext, 192);
        halfTopHeight = topHeight / 2;

        rvItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastY = scrollY;
                scrollY += dy;
                scrollY = Math.max(0, scrollY);
                // Past topHeight on both sides, neither threshold can be crossed, so nothing is
                // done. With topHeight 384, lastY 400 and dy 20 give 420, and the method returns.
                if ((lastY > topHeight) && (scrollY > topHeight)) {//当前Y滑动距离大于禁止区域高度
                    return;
                }

                // State changes only when the offset crosses halfTopHeight. With half 192, lastY
                // 150 and dy 60 give 210, an upward crossing, so the bar turns white with a black
                // title; from 210 a dy of -300 gives -90, clamped to 0, a downward crossing, so
                // the bar hides again.
                if ((lastY < halfTopHeight) && (scrollY >= halfTopHeight)) {//设置标题栏背景色
                    viewTop.setBackgroundColor(getResources().getColor(R.color.white));
                    llToolbar.setVisibility(View.VISIBLE);
                    llToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    tvHomeTitle.setTextColor(getResources().getColor(R.color.black));
                } else if ((lastY >= halfTopHeight) && (scrollY < halfTopHeight)) {//设置标题栏全透明
                    viewTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                    StatusBarUtil.transparencyBar(mContext);
                    llToolbar.setVisibility(View.GONE);
                }
            }
        });

        // Pull-to-refresh is off, so the load started in onCreateView is the only one.
        swipeRefresh.setEnabled(false);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's data list, which holds only the channels left after
                // the first two.
                ChannelEntity entity = mAdapter.getItem(position);
                Navigator.getInstance().gotoChannelDetail(mContext, entity);
                ReportUtil.reportEventAndSrc(mContext, "enter_channel", String.valueOf(entity.id));
            }
        });

    }

    private void loadData() {
        // onFinish casts the reply to ChannelListResultEntity; an error only shows its message,
        // leaving the header and list as they were.
        mChannelLogic.getChannelList("", new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleChannelList((ChannelListResultEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            public void handleChannelList(ChannelListResultEntity data) {
                // A null or empty reply leaves the header shortcuts null and the list unchanged.
                if (data == null || data.channels == null || data.channels.size() == 0) {

                    return;
                }

                // The first two channels fill the header shortcuts in either order: if the first
                // has the follow id it takes the follow slot and the second takes new-publish,
                // otherwise the reverse. Example: ids FOLLOW, 7, 3, 5 give follow FOLLOW,
                // new-publish 7 and list rows 3 and 5; a one-element reply leaves the other slot
                // null.
                ChannelEntity second = data.channels.size() > 1 ? data.channels.get(1) : null;
                if (data.channels.get(0).id == ChannelEntity.CHANNEL_TYPE_FOLLOW) {
                    headViewHolder.setMyFollowChannel(data.channels.get(0));
                    headViewHolder.setNewPublishChannel(second);
                } else {
                    headViewHolder.setMyFollowChannel(second);
                    headViewHolder.setNewPublishChannel(data.channels.get(0));
                }

                // Drops the one or two channels now shown in the header; the guard avoids an
                // exception when only one came back.
                data.channels.remove(0);
                if (!data.channels.isEmpty()) {
                    data.channels.remove(0);
                }

                // Replaces the list contents in place and redraws, so a repeated load does not
                // duplicate rows.
                mAdapter.getData().clear();
                mAdapter.getData().addAll(data.channels);
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdInfoLogic.adInfoListForHomeChannel(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                handleAdInfoList((AdInfoResultEntity) data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            public void handleAdInfoList(AdInfoResultEntity data) {
                // The list is swapped before startBanner reads it, keeping banner images and click
                // positions aligned.
                adInfoEntityList = data.adInfos;
                headViewHolder.startBanner();
            }
        });
    }

    /**
     * Wraps the header layout, bound through ButterKnife, and holds the two channels its shortcut
     * images open.
     */
    public class HeadViewHolder {

        @BindView(R.id.banner)
        Banner banner;

        @BindView(R.id.iv_new_publish)
        ImageView ivNewPublish;

        @BindView(R.id.iv_my_follow)
        ImageView ivMyFollow;

        View contentView;

        ChannelEntity myFollowChannel, newPublishChannel;

        public HeadViewHolder() {
            // Inflated without a parent because the adapter attaches it as the header; mContext
            // must already be set.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.view_layout_channel_frag_banner, null, false);

            ButterKnife.bind(this, contentView);

            InitHeadView();

        }

        private void InitHeadView() {
            //设置加载器
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, final ImageView imageView) {
                    // The banner passes each element of the list given to setImages as path, so
                    // this cast holds because startBanner supplies AdInfoEntity items.
                    AdInfoEntity adInfoEntity = (AdInfoEntity) path;

                    // The default background serves both while loading and on failure, and the
                    // image is cropped to fill the view.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.bg_channel_banner_default_bg)
                            .error(R.drawable.bg_channel_banner_default_bg);
                    Glide.with(mContext).load(adInfoEntity.pic).apply(requestOptions).into(imageView);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int pos) {
                    AdInfoEntity adInfoEntity = adInfoEntityList.get(pos);
                    // Web links open a page screen titled with the ad title; any other url goes to
                    // DouHuaClientApi.handlePreUri. Either way the click is reported with the ad
                    // id.
                    if (adInfoEntity.isWebUrl()) {
                        Navigator.getInstance().gotoWebPage(mContext, adInfoEntity.title, adInfoEntity.url);
                    } else {
                        DouHuaClientApi.getInstance().handlePreUri(mContext, adInfoEntity.url);
                    }
                    ReportUtil.reportEvent(mContext, "ad_banner_click", "AdID", String.valueOf(adInfoEntity.id));
                }
            });
        }

        public void startBanner() {
            // Nothing starts for a null or empty list, so the banner keeps whatever it showed
            // before.
            if ((adInfoEntityList != null) && (adInfoEntityList.size() > 0)) {
                banner.setImages(adInfoEntityList);
                banner.start();
            }
        }

        public void setMyFollowChannel(ChannelEntity channelEntity) {
            this.myFollowChannel = channelEntity;
        }

        public void setNewPublishChannel(ChannelEntity channelEntity) {
            this.newPublishChannel = channelEntity;
        }

        @OnClick(R.id.iv_new_publish)
        public void onEnterNewPublishChannel() {
            // If the channel reply has not arrived or lacked this channel, the tap only reports
            // the event.
            if (newPublishChannel != null) {
                Navigator.getInstance().gotoChannelDetail(mContext, newPublishChannel);
            }
            ReportUtil.reportEvent(mContext, "channel_news_click");
        }

        @OnClick(R.id.iv_my_follow)
        public void onEnterMyFollowChannel() {
            if (myFollowChannel != null) {
                Navigator.getInstance().gotoChannelDetail(mContext, myFollowChannel);
            }
            ReportUtil.reportEvent(mContext, "channel_follow_click");
        }

        /**
         * Called from onPause so autoplay does not keep cycling while the fragment is paused.
         */
        private void stopBanner() {
            banner.stopAutoPlay();
        }
    }


    /**
     * Each row uses layout_channel_item; convert fills it from one ChannelEntity.
     */
    public class ItemListAdapter extends BaseQuickAdapter<ChannelEntity, BaseViewHolder> {

        public ItemListAdapter() {
            super(R.layout.layout_channel_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelEntity item) {
            // The title goes through StringUtils.ensureNotEmpty before display, and the recommend
            // flag shows or hides the tip icon per row.
            helper.setText(R.id.tv_title, StringUtils.ensureNotEmpty(item.title));
            helper.setVisible(R.id.iv_recommend_tip, item.recommend);
        }
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // headViewHolder is created in onCreateView, so this relies on the view having been
        // created before the fragment pauses.
        headViewHolder.stopBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
