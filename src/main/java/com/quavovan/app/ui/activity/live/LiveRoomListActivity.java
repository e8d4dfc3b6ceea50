/*
 * Shows a paged, pull-to-refresh list of live rooms and lets the user enter a room or start their
 * own broadcast. loadData fetches pages through LiveLogic, using mLiveReqContext as the paging
 * cursor and filterDuplicateRoomList with roomIdSet to drop rooms already shown. While the screen
 * is resumed, a 10-second timer calls refreshLivingRooms with the newest live id from the last
 * load, and a newer id from the server reveals the inform bar, whose tap reloads from the top.
 * After a viewer quits a room, onEvent refreshes that single room and replaces its list item in
 * place.
 */
package com.quavovan.app.ui.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.LivingsResultEntity;
import com.quavovan.app.data.entity.live.RefreshRoomsResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.event.QuitLiveRoomEvent;
import com.quavovan.app.event.live.RoomListRefreshEvent;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.view.custom.LiveHostListView;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.GlideUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.image.MimeUtils;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 直播间列表
 */
public class LiveRoomListActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.rv_room_list)
    RecyclerView rvRoomList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.vg_live_inform_bar)
    RelativeLayout vgLiveInformBar;

    private Activity mActivity;
    private RoomListAdapter mAdapter;
    private LiveLogic mLiveLogic;
    /**
     * Source type sent with every getLivingRooms request from this screen.
     */
    private int LIVE_SOURCE_TYPE_LIVE_LIST = 2;
    /**
     * Page size requested on each load.
     */
    private int LIVE_REQ_SIZE = 10;
    /**
     * Paging cursor returned by the server: null asks for the first page, and each successful
     * response overwrites it.
     */
    private String mLiveReqContext = null;

    /**
     * Newest live id from the last successful list load; a refresh that reports a larger id means
     * newer lives exist.
     */
    private long currentNewLiveId;
    /**
     * Newest live id from the latest room refresh, compared against currentNewLiveId.
     */
    private long refreshNewLiveId;

    /**
     * Polling subscription, created in onResume and disposed in onPause, on ignore, or after a
     * refresh error.
     */
    private Disposable refrshLiveRoomInformTimer;

    /**
     * Single-element array holding the id of the room last entered from the list, refreshed when
     * the viewer quits it.
     */
    private String[] needRefreshRoomId;

    /**
     * Single-element array holding currentNewLiveId as a string, polled by the timer; it stays
     * null until the first load succeeds.
     */
    private String[] defalutRoomId;
    private String[] roomIds;

    /**
     * Ids of every room currently in the adapter, rebuilt on refresh and extended on each page.
     */
    private Set<Long> roomIdSet = new HashSet<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);

        mActivity = this;
        mLiveLogic = LogicFactory.getLiveLogic(mActivity);
        addLogic(mLiveLogic);

        initView();

        // The first load starts from the first page.
        loadData(true);

        ReportUtil.reportEvent(mActivity, "roomlist_page_show");
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onResume() {
        // A new timer is created on every resume, so polling starts again each time the screen
        // returns, even after ignore or an error stopped it.
        refrshLiveRoomInformTimer = RxUtil.createInterval(10L, TimeUnit.SECONDS, new Consumer() {
            public void onTick(Long value) throws Exception {
                // Ticks do nothing until a load has set defalutRoomId.
                if (defalutRoomId != null && defalutRoomId.length > 0) {
                    // Passing false means only the inform bar check runs and no item is replaced.
                    refreshLivingRooms(defalutRoomId, false);
                }
            }

            @Override
            public void accept(Object o) throws Exception {
                // Ticks arrive as Object and are cast to Long for onTick.
                onTick((Long) o);
            }
        });
        super.onResume();
    }

    @Override
    protected boolean isStatusBarLightMode() {
        return true;
    }

    private void stopTimer() {
        RxUtil.destroyDisposable(refrshLiveRoomInformTimer);
    }

    /**
     * 刷新数据
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh drops the cursor so the server returns the first page.
            mLiveReqContext = null;
        }

        mLiveLogic.getLivingRooms(LIVE_SOURCE_TYPE_LIVE_LIST, LIVE_REQ_SIZE, mLiveReqContext, new LogicCallback<LivingsResultEntity>() {

            public void handleLivingResult(LivingsResultEntity result) {

                currentNewLiveId = result.newestLiveId;

                // Stops the spinner whether the load came from a pull, an inform bar tap or a
                // load-more.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // An empty first page posts a RoomListRefreshEvent with null, and processing
                // continues so the adapter is still cleared and the empty view can show.
                if (result == null || result.list == null || result.list.isEmpty()) {
                    if (isRefresh) {
                        EventBus.getDefault().post(new RoomListRefreshEvent(null));
                    }
                }

                if (isRefresh) {
                    // The adapter is cleared before appending, so a refresh replaces the list
                    // rather than extending it.
                    mAdapter.getData().clear();
                }

                mLiveReqContext = result.context;
                // On refresh the result list is used as is and resets roomIdSet; on later pages,
                // rooms already shown are dropped.
                List<RoomEntity> resultList = filterDuplicateRoomList(isRefresh, result.list);

                mAdapter.getData().addAll(resultList);
                mAdapter.notifyDataSetChanged();

                // The timer polls with this newest id; for example, newestLiveId 512 becomes the
                // array {"512"}.
                defalutRoomId = new String[1];
                defalutRoomId[0] = String.valueOf(currentNewLiveId);

                // loadMoreComplete ends the current load-more, and when there are no more pages
                // loadMoreEnd stops further requests.
                mAdapter.loadMoreComplete();
                if (!result.hasMore) {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFinish(LivingsResultEntity result) {
                handleLivingResult(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // Only a load-more needs its footer released; a refresh just stops the spinner
                // above.
                if (!isRefresh) {
                    mAdapter.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 刷新直播间信息
     */
    private void refreshLivingRooms(String[] IDs, boolean replaceItem) {

        // Nothing is requested for a null or empty id list.
        if (IDs == null || IDs.length == 0) {
            return;
        }

        mLiveLogic.refreshRooms(IDs, new LogicCallback<RefreshRoomsResultEntity>() {

            public void handleRefreshResult(RefreshRoomsResultEntity resultRefresh) {

                refreshNewLiveId = resultRefresh.newestLiveId;

                // Shows the inform bar when the server's newest id passes the one from the last
                // list load, for example 520 after 512. The bar stays visible until it is tapped
                // or ignored.
                if (refreshNewLiveId > currentNewLiveId) {
                    if (vgLiveInformBar.getVisibility() == View.GONE) {
                        vgLiveInformBar.setVisibility(View.VISIBLE);
                    }
                }

                // Only the quit-room path passes true: the first returned room replaces the
                // adapter item with the same id.
                if (replaceItem) {
                    RoomEntity entity = null;
                    if (resultRefresh.list != null && resultRefresh.list.size() > 0) {
                        entity = resultRefresh.list.get(0);
                    }
                    List<RoomEntity> d = mAdapter.getData();
                    if (entity == null) {
                        return;
                    }
                    if (d == null || d.size() == 0) {
                        return;
                    }
                    // Linear search by id; only the first match is updated, and only that row is
                    // redrawn.
                    for (int i = 0; i < d.size(); i++) {
                        if (entity.id == d.get(i).id) {
                            mAdapter.setData(i, entity);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFinish(RefreshRoomsResultEntity resultRefresh) {
                handleRefreshResult(resultRefresh);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // Any refresh failure ends polling until the next resume.
                stopTimer();
            }
        });
    }

    private void initView() {
        setTitle(getString(R.string.room_list_title));

        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(getString(R.string.live_room_list_start_live));
        // Clicks on the start-live action go through RxUtil.setupClicks with a 2-second argument.
        RxUtil.setupClicks(tvToolbarAction, 2L, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClickStartLive();
            }
        });

        //adapter
        mAdapter = new RoomListAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-positive local uid sends the user to login instead of into the room.
                if (getLocalUid() <= 0) {
                    Navigator.getInstance().gotoLogin(mActivity);
                    return;
                }
                RoomEntity entity = (RoomEntity) adapter.getItem(position);
                // The room is entered with the clicked entity's id before that id is remembered
                // for refreshing.
                LiveService.getInstance().enterRoomNormally(mActivity, entity.id, 0);

                //记录需要刷新的直播间id
                needRefreshRoomId = new String[1];
                needRefreshRoomId[0] = String.valueOf(entity.id);

                ReportUtil.reportEvent(mActivity, "roomlist_join_click");
            }
        });

        rvRoomList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvRoomList.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);

        //adapter
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more continues from the cursor saved by the last response.
                loadData(false);
            }

        }, rvRoomList);

        View empty = getLayoutInflater().inflate(R.layout.layout_empty, null, false);
        TextView text = (TextView) empty.findViewById(R.id.tv_empty);
        text.setText(getString(R.string.live_room_list_no_room_living));
        // The adapter shows this view while its data is empty.
        mAdapter.setEmptyView(empty);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
                // Load-more is re-enabled because loadMoreEnd may have ended it on the previous
                // last page.
                mAdapter.setEnableLoadMore(true);
            }
        });
    }


    /**
     * Renders each RoomEntity into the room list item layout.
     */
    class RoomListAdapter extends BaseQuickAdapter<RoomEntity, BaseViewHolder> {


        public RoomListAdapter() {
            super(R.layout.layout_live_room_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomEntity item) {
            bindRoomItem(helper, item);
        }

        protected void bindRoomItem(BaseViewHolder helper, RoomEntity item) {
            LiveHostListView LiveAvatarDisplayView = (LiveHostListView) helper.getView(R.id.LiveAvatarDisplayView);
            // The avatar view is cleared before setData because recycled holders still show the
            // previous room.
            LiveAvatarDisplayView.clearData();
            LiveAvatarDisplayView.setData(item);
            //昵称
            helper.setText(R.id.tv_nike_name, item.nickName);
            //标题
            helper.setText(R.id.tv_room_title, item.title);

            //人气人数
            if (item.recentlyLive != null) {
                // Popularity is formatted from recentlyLive's audience count, and a room without
                // recentlyLive shows "0".
                helper.setText(R.id.tv_popularity, String.format(getString(R.string.room_list_popularity), item.recentlyLive.audienceCount));
            } else {
                helper.setText(R.id.tv_popularity, "0");
            }

            // image
            ImageView imageView = (ImageView) helper.getView(R.id.iv_bg_img);
            // GIF covers go through the Glide gif loader, and other covers through ImageViewUtils
            // with a url that StringUtils.ensureNotEmpty has passed.
            if (MimeUtils.isGifUrl(item.coverUrl)) {
                GlideUtils.loadGifImage(mActivity, imageView, item.coverUrl);
            } else {
                ImageViewUtils.displayImg(StringUtils.ensureNotEmpty(item.coverUrl), imageView);
            }

        }

    }

    /**
     * Returns the rooms to append and keeps roomIdSet matching the ids in the adapter. For
     * example, after a refresh with ids 1,2,3, a next page of 3,4 yields only 4 and the set
     * becomes 1,2,3,4.
     */
    private List<RoomEntity> filterDuplicateRoomList(boolean isRefresh, List<RoomEntity> source) {
        List<RoomEntity> result;

        if (source == null || source.isEmpty()) {
            // Null or empty input yields an empty list and leaves roomIdSet untouched.
            result = new ArrayList<>();
        } else {
            if (isRefresh) {
                result = source;

                roomIdSet.clear();
                for (RoomEntity room : source) {
                    roomIdSet.add(room.id);
                }

            } else {
                result = new ArrayList<>();

                for (RoomEntity room : source) {
                    if (!roomIdSet.contains(room.id)) {
                        result.add(room);
                    }
                }

                // Ids are added only after the loop over source, so the check compares against
                // earlier pages only.
                for (RoomEntity room2 : result) {
                    roomIdSet.add(room2.id);
                }
            }
        }

        return result;
    }

    /**
     * 点击开始直播事件
     */
    private void onClickStartLive() {
        if (getLocalUid() <= 0) {
            Navigator.getInstance().gotoLogin(mActivity);
            return;
        }


        // The live_can_live preference chooses between the prepare screen and a forbidden toast.
        // Once the user is logged in, the click is reported either way.
        if (PrefUtil.getBoolean("live_can_live", false)) {
            Navigator.getInstance().gotoLiveVoicePrepare(mActivity);
        } else {
            ToastUtils.showToast(getString(R.string.live_forbidden_live));
        }


        ReportUtil.reportEvent(mActivity, "roomlist_open_click");
    }

    //忽略新直播提醒
    @OnClick(R.id.tv_ignore_inform)
    public void onIgnoreClicked() {
        vgLiveInformBar.setVisibility(View.GONE);
        // Polling stays off until the next resume.
        stopTimer();
    }

    //观众退出直播间后刷新该直播间信息
    public void onEvent(QuitLiveRoomEvent event) {
        // A host quitting does not trigger a refresh; only a viewer leaving a room entered from
        // this list does.
        if (event.isHost) {
            return;
        }
        if (needRefreshRoomId != null) {
            refreshLivingRooms(needRefreshRoomId, true);
        }
    }

    @OnClick(R.id.vg_live_inform_bar)
    public void onClickLiveInformBar() {
        // The spinner is shown by hand because this reload does not come from a pull; loadData
        // hides it when the result or an error arrives.
        swipeRefresh.setRefreshing(true);
        vgLiveInformBar.setVisibility(View.GONE);
        loadData(true);
        ReportUtil.reportEvent(mActivity, "roomlist_reflush_click");
    }


}
