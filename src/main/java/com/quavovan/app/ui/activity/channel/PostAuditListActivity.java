/*
 * Runs a one-post-per-page review screen. Posts come from PostLogic.getAuditList in cursor-based
 * pages, or for region type 1 from a list cached in UserCacheManager. They are shown in a
 * RecyclerViewPager whose manual scrolling is locked, and each post auto-plays through PlayerUtil
 * under data source 6. Pass and fail actions send auditVote; fail first opens a reason menu, and
 * each successful vote advances to the next page or closes the screen. Player events update
 * currEvent and currProgressView, which the adapter's updatePlayStatus callback reads when binding
 * items. For region types other than 1, a header shows times and per-reason counts for the current
 * post.
 */
package com.quavovan.app.ui.activity.channel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.cache.UserCacheManager;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.PostListEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.event.PlayerEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.adapter.PostAuditListAdapter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.PostAuditMenuDialog;
import com.quavovan.app.ui.layout.CustomLinearLayoutManager;
import com.quavovan.app.ui.view.custom.VoiceProgressBar;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.PlayerUtil;
import com.quavovan.app.util.StatusBarUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.app.vo.PostAuditRetItemVO;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PostAuditListActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.rvp_item_list)
    RecyclerViewPager rvpItemList;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.vg_audit_user)
    ViewGroup vgAuditUser;
    @BindView(R.id.vg_audit_official)
    ViewGroup vgAuditOfficial;
    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;
    @BindView(R.id.tv_audit_time_label)
    TextView tvAuditTimeLabel;
    @BindView(R.id.tv_audit_time)
    TextView tvAuditTime;
    @BindView(R.id.tv_report_count_label)
    TextView tvReportCountLabel;
    @BindView(R.id.tv_report_count)
    TextView tvReportCount;
    @BindView(R.id.rv_reason_list)
    RecyclerView rvReasonList;
    /**
     * Holds this activity, used as the Context for helpers, dialogs and adapters.
     */
    private BaseActivity mActivity;
    private PostLogic mPostLogic;
    private ApiLogic mApiLogic;
    private PostAuditListAdapter mAdapter;
    private CustomLinearLayoutManager mLayoutManager;
    private PostAuditMenuDialog mPostAuditMenuDialog;
    private ReasonAdapter mReasonAdapter;
    /**
     * Maps result codes to label text. It is filled from the client config in onCreate and read in
     * updateTopInfo for negative vote codes; it stays empty when the config has no entries.
     */
    private Map<Integer, String> mPostAuditRetDefMap = new HashMap<>();
    /**
     * Comes from the intent extra, default 1. Type 1 shows the user panel and uses the cached
     * list, 3 and 4 set mIsFromReport, and 2 and 3 choose the header labels.
     */
    private int mRegionType = 1;
    private PostEntity currentPost;
    /**
     * Either 0 or 1, passed unchanged to every auditVote call; it becomes 1 for region types 3 and
     * 4.
     */
    private int mIsFromReport = 0;
    /**
     * A 3-second timer restarted on each page change that locks scrolling again. gotoNextPage
     * cancels it before scrolling.
     */
    private Disposable scriptPageTimer = null;
    /**
     * Paging cursor returned with the last page that was added. null requests the first page.
     */
    private String reqContext = null;
    private boolean hasMore = true;
    /**
     * Scratch set reused by filterDuplicateList; it is rebuilt from the adapter on each call.
     */
    private Set<Long> postIdSet = new HashSet<>();
    /**
     * Violation rows for the header list, rebuilt for each post in updateTopInfo.
     */
    private List<ReasonItem> dataList = new ArrayList<>();
    /**
     * the latest player event of this list.
     */
    private PlayerEvent currEvent;
    /**
     * the item progress view currently updated by events.
     */
    private VoiceProgressBar currProgressView;
    /**
     * Handles item callbacks from PostAuditListAdapter. It reads currEvent to decide play state
     * and records the post chosen for a vote in currentPost.
     */
    PostAuditListAdapter.ActionListener mActionListener = new PostAuditListAdapter.ActionListener() {
        @Override
        public void updatePlayStatus(PostAuditListAdapter.ViewHolder holder) {
            // The item whose post matches the playing post becomes currProgressView, so later
            // progress events can update its bar directly without rebinding the list.
            if (null != currEvent &&
                    currEvent.getPlayingPost().postId == holder.mPostEntity.postId) {
                //current view should show progress, save into cache.
                currProgressView = holder.pbPlay;
                // In both branches the sub-post container is hidden and its progress reset, so
                // only the main play control reflects the player state.
                holder.vgSubpostContainer.setVisibility(View.GONE);
                holder.ivSubPlay.setImageResource(R.drawable.post_sub_play);
                holder.pbSubPlay.setProgress(0);
                // While the post is loading, the spinner takes the play button's place.
                holder.ivPlay.setVisibility(currEvent.isLoading() ? View.GONE : View.VISIBLE);
                holder.pbLoading.setVisibility(currEvent.isLoading() ? View.VISIBLE : View.GONE);
                holder.ivPlay.setImageResource(currEvent.isPlaying() ? R.drawable.post_big_pause : R.drawable.post_big_play);
                holder.pbPlay.setProgress((int) currEvent.progress);
            } else {
                //not current view, reset play state.
                holder.vgSubpostContainer.setVisibility(View.GONE);
                holder.ivSubPlay.setImageResource(R.drawable.post_sub_play);
                holder.pbSubPlay.setProgress(0);
                holder.ivPlay.setImageResource(R.drawable.post_big_play);
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.pbLoading.setVisibility(View.GONE);
                holder.pbPlay.setProgress(0);
            }
        }

        @Override
        public void doPlay(PostAuditListAdapter.ViewHolder holder) {
            // A fresh single-post play request is made when nothing has played yet or the tapped
            // post differs from the event's post; otherwise the tap toggles the current playback.
            if (currEvent == null || currEvent.post == null ||
                    holder.mPostEntity.postId != currEvent.post.postId) {
                List<PostEntity> postEntityArrayList = new ArrayList<>();
                postEntityArrayList.add(holder.mPostEntity);
                PlayerUtil.play(postEntityArrayList, 6);
            } else {
                // Taps are ignored while the current post is still loading.
                if (!currEvent.isLoading()) {
                    PlayerUtil.playOrPause();
                }
            }
        }

        @Override
        public void doAuditFail(PostAuditListAdapter.ViewHolder holder) {
            // The post is remembered so the menu callback knows which post to vote on.
            currentPost = holder.mPostEntity;
            mPostAuditMenuDialog.show();
        }

        @Override
        public void doAuditPass(PostAuditListAdapter.ViewHolder holder) {
            currentPost = holder.mPostEntity;
            // The pass action sends result code 1, while the reason menu sends the chosen item's
            // code. On success the screen moves to the next page; on error it only shows a toast
            // and stays.
            mPostLogic.auditVote(currentPost.postId, currentPost.getLevel(), 1, mIsFromReport, new LogicCallback<EmptyDataEntity>() {
                @Override
                public void onFinish(EmptyDataEntity result) {
                    onVoteSuccess(result);
                }

                private void onVoteSuccess(EmptyDataEntity result) {
                    gotoNextPage();
                }

                @Override
                public void onError(int resultCode, String resultMessage) {
                    ToastUtils.showToast(resultMessage);
                }
            });
            // The click is reported right after the request is issued, whether or not the vote
            // later succeeds.
            ReportUtil.reportEvent(mActivity, "review_pass_click");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_audit_list);
        mActivity = this;
        mRegionType = getIntent().getIntExtra("extra_post_audit_region_type", 1);
        mPostLogic = LogicFactory.getPostLogic(mActivity);
        mApiLogic = LogicFactory.getApiLogic(mActivity);
        // If the config or its postAuditRet is null, the map stays empty and reason labels fall
        // back through StringUtils.ensureNotEmpty.
        ClientConfig config = mApiLogic.getClientConfig();
        if (null != config && null != config.postAuditRet) {
            mPostAuditRetDefMap.putAll(config.postAuditRet);
        }
        if (mRegionType == 3 || mRegionType == 4) {
            mIsFromReport = 1;
        }
        // initViews must run before loadData, because loadData and checkAndPlay use mAdapter and
        // the list views it creates.
        initViews();
        // Any ongoing playback is paused before the first post is auto-played.
        PlayerUtil.pause();
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the player state kept for data source 6, the source this screen plays under.
        PlayerUtil.clear(6);
        if(mRegionType == 1) {
            // Drops the cached list for region type 1, so the next refresh of this screen goes to
            // the server instead of reusing it.
            UserCacheManager.getInstance().userAuditPostList = null;
        }
    }

    private void initViews() {
        StatusBarUtil.transparencyBar(mActivity);
        // The status bar is made transparent, so the top spacer is sized to the bar's height to
        // keep content below it.
        int statusBarHeight = AndroidUtil.calcStatusBarHeight(mActivity);
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewTop.setLayoutParams(layoutParams);

        if (mRegionType == 1) {
            vgAuditUser.setVisibility(View.VISIBLE);
            vgAuditOfficial.setVisibility(View.GONE);
        } else {
            vgAuditUser.setVisibility(View.GONE);
            vgAuditOfficial.setVisibility(View.VISIBLE);
        }
        // Scrolling starts disabled so the user cannot swipe between posts; pages change only
        // through gotoNextPage, which unlocks scrolling briefly.
        mLayoutManager = new CustomLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setScrollEnabled(false);
        // A 15% drag offset triggers a page change, and flings are damped to one page at a time.
        rvpItemList.setTriggerOffset(0.15f);
        rvpItemList.setFlingFactor(0.25f);
        rvpItemList.setLayoutManager(mLayoutManager);
        rvpItemList.setSinglePageFling(true);
        mAdapter = new PostAuditListAdapter(mActivity);
        mAdapter.setActionListener(mActionListener);
        rvpItemList.setAdapter(mAdapter);
        rvpItemList.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Each page change cancels the old timer and starts a new one, so scrolling
                // unlocked by gotoNextPage is locked again 3 seconds after the new page arrives.
                RxUtil.destroyDisposable(scriptPageTimer);
                scriptPageTimer = RxUtil.createTimer(3L, TimeUnit.SECONDS, new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mLayoutManager.setScrollEnabled(false);
                    }
                });
                checkAndPlay(newPosition);
                // The next page is loaded when the last item is reached. For example, with 10
                // items, reaching position 9 satisfies 9 >= 9 and triggers loadData(false).
                if (hasMore && newPosition >= mAdapter.getItemCount() - 1) {
                    Logger.dp(LOG_TAG, "[PageChanged] pre load next page data!");
                    loadData(false);
                }
            }
        });
        mPostAuditMenuDialog = new PostAuditMenuDialog(mActivity, new PostAuditMenuDialog.ActionListener() {
            @Override
            public void doAction(PostAuditRetItemVO retVO) {
                // This guards a menu action taken before any fail tap has set currentPost.
                if(null == currentPost) {
                    return;
                }
                mPostLogic.auditVote(currentPost.postId, currentPost.getLevel(), retVO.code, mIsFromReport, new LogicCallback<EmptyDataEntity>() {
                    @Override
                    public void onFinish(EmptyDataEntity result) {
                        onVoteSuccess(result);
                    }

                    private void onVoteSuccess(EmptyDataEntity result) {
                        gotoNextPage();
                    }

                    @Override
                    public void onError(int resultCode, String resultMessage) {
                        ToastUtils.showToast(resultMessage);
                    }
                });
                // The reason code is sent as a string parameter with the report event.
                ReportUtil.reportEvent(mActivity, "review_nopass_action", "reason", String.valueOf(retVO.code));
            }
        });

        rvReasonList.setLayoutManager(new LinearLayoutManager(mActivity));
        mReasonAdapter = new ReasonAdapter();
        rvReasonList.setAdapter(mReasonAdapter);
    }

    /**
     * A refresh resets the cursor and hasMore. For region type 1, a non-empty cached list replaces
     * the adapter contents and returns without a network request.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            reqContext = null;
            hasMore = true;
            if (mRegionType == 1) {
                List<PostEntity> tmpList = UserCacheManager.getInstance().userAuditPostList;
                if (tmpList != null && tmpList.size() > 0) {
                    mAdapter.itemList.clear();
                    mAdapter.itemList.addAll(tmpList);
                    mAdapter.notifyDataSetChanged();
                    checkAndPlay(0);
                    return;
                }
            }
        }
        // With reqContext null this asks for the first page; otherwise it asks for the page after
        // the saved cursor.
        mPostLogic.getAuditList(mRegionType, reqContext, new LogicCallback<PostListEntity>() {
            @Override
            public void onFinish(PostListEntity result) {
                onListLoaded(result);
            }

            private void onListLoaded(PostListEntity result) {
                // An empty or missing page closes the activity on refresh. On load-more it adds nothing.
                if (result == null || result.getList() == null || result.getList().size() == 0) {
                    if (refresh) {
                        ToastUtils.showToast(getString(R.string.post_audit_list_empty));
                        finish();
                    }
                    return;
                }
                List<PostEntity> list = result.getList();
                //avoid duplicate display
                if (!refresh) {
                    // Load-more results drop posts already in the adapter, because paging can
                    // return posts that are already shown.
                    list = filterDuplicateList(list);
                }
                // When filtering leaves nothing, reqContext and hasMore keep their previous values
                // and the list is unchanged.
                if (list != null && !list.isEmpty()) {
                    reqContext = result.getContext();
                    hasMore = result.isHasMore();
                    if (refresh) {
                        mAdapter.itemList.clear();
                    }
                    mAdapter.itemList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    if (refresh) {
                        // Only a refresh auto-plays; load-more leaves the current page playing.
                        checkAndPlay(0);
                    }
                }
            }

            @Override
            public void onError(int resultCode, String resultMessage) {
                // Errors show a toast only; the list and cursor are unchanged.
                ToastUtils.showToast(resultMessage);
            }
        });
    }

    /**
     * Returns the incoming posts whose postId is not already in the adapter. For example, adapter
     * ids {1, 2, 3} and incoming [3, 4] give [4]. A null or empty input yields a new empty list,
     * and an empty adapter returns the input list itself.
     */
    private List<PostEntity> filterDuplicateList(List<PostEntity> inList) {
        if(inList == null || inList.isEmpty()) {
            return new ArrayList<>();
        }
        postIdSet.clear();
        for(PostEntity entity : mAdapter.itemList) {
            postIdSet.add(entity.postId);
        }
        if(postIdSet.isEmpty()) {
            return inList;
        } else {
            List<PostEntity> outList = new ArrayList<>();
            for(PostEntity entity : inList) {
                if(!postIdSet.contains(entity.postId)) {
                    outList.add(entity);
                }
            }
            return outList;
        }
    }

    /**
     * Advances one page if a next item exists. For example, at position 4 of 5 items, newPos is 5,
     * which is not below 5, so a toast is shown and the screen closes. Scrolling is unlocked and
     * the lock timer cancelled first, so the smooth scroll can run; the page-change listener then
     * starts a new timer.
     */
    public void gotoNextPage() {
        int newPos = rvpItemList.getCurrentPosition() + 1;
        if (newPos < mAdapter.getItemCount()) {
            mLayoutManager.setScrollEnabled(true);
            RxUtil.destroyDisposable(scriptPageTimer);
            rvpItemList.smoothScrollToPosition(newPos);
        } else {
            ToastUtils.showToast("感谢您的参与，暂时没有更多内容可审核");
            finish();
        }
    }

    /**
     * Positions outside the adapter list and null entries are ignored. Otherwise the post is
     * played as a one-item list, and for region types other than 1 the header is refreshed.
     */
    private void checkAndPlay(final int position) {
        if (position < 0 || position >= mAdapter.itemList.size()) {
            return;
        }
        PostEntity entity = mAdapter.itemList.get(position);
        if (entity == null) {
            return;
        }
        List<PostEntity> postEntityArrayList = new ArrayList<>();
        postEntityArrayList.add(entity);
        PlayerUtil.play(postEntityArrayList, 6);

        if(mRegionType != 1) {
            updateTopInfo(entity);
        }
    }

    /**
     * Negative vote codes become labelled rows and add to retCount; zero and positive codes add to
     * passCount. For example, {-2:3, 1:5, -7:1} gives two rows, retCount 4 and passCount 5.
     */
    private void updateTopInfo(@NonNull PostEntity entity) {
        tvPublishTime.setText(DateUtil.formatDateTime(entity.createTime));
        dataList.clear();
        int passCount = 0, retCount = 0;
        if(null != entity.voteRetDistribution && entity.voteRetDistribution.size() > 0) {
            for(Integer type : entity.voteRetDistribution.keySet()) {
                int count = entity.voteRetDistribution.get(type);
                if(type < 0) {
                    //violation
                    String retText = StringUtils.ensureNotEmpty(mPostAuditRetDefMap.get(type));
                    dataList.add(new ReasonItem(retText, count));
                    retCount += count;
                } else {
                    //pass
                    passCount += count;
                }
            }
        }
        // The adapter's data list is replaced in place, so the same adapter shows the new post's
        // rows.
        mReasonAdapter.getData().clear();
        mReasonAdapter.getData().addAll(dataList);
        mReasonAdapter.notifyDataSetChanged();

        // Region 2 shows the pass count and region 3 shows the report count. For other types
        // neither branch runs, so these labels and the count are not set here.
        if(mRegionType == 2) {
            tvAuditTimeLabel.setText("用户审核时间：");
            tvReportCountLabel.setText("通过人数：");
            tvReportCount.setText(String.valueOf(passCount));
        } else if (mRegionType == 3) {
            tvAuditTimeLabel.setText("举报时间：");
            tvReportCountLabel.setText("举报人数：");
            tvReportCount.setText(String.valueOf(retCount));
        }
        // The audit time is set from reportTime for every region type that reaches this method.
        tvAuditTime.setText(DateUtil.formatDateTime(entity.reportTime));
    }

    /**
     * Events from other data sources are ignored. A status change rebinds every item so
     * updatePlayStatus runs again. A progress event updates the cached bar directly when its post
     * matches; otherwise the cache is dropped and the list rebinds so the right item becomes
     * cached. When no bar is cached, progress events change nothing.
     */
    public void onEventMainThread(PlayerEvent playerEvent) {
        if (playerEvent.dataSource != 6) {
            return;
        }

        currEvent = playerEvent;
        if (currEvent.isOperationStatus()) {
            //play status has changed, refresh all items.
            mAdapter.notifyDataSetChanged();
        } else {
            if (currProgressView != null) {
                if (currProgressView.relatedPostId == currEvent.getPlayingPost().postId) {
                    //update progress of current play list item.
                    currProgressView.setProgress((int) currEvent.progress);
                } else {
                    //progress event belongs to another item.
                    currProgressView = null;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean needChangeStatusBar() {
        return false;
    }

    /**
     * One header row: a violation label and the number of votes for that code.
     */
    class ReasonItem {
        public String text;
        public int count;
        public ReasonItem(String text, int count) {
            this.text = text;
            this.count = count;
        }
    }

    /**
     * Raw BaseQuickAdapter, so its data list must hold only ReasonItem, since convert casts each
     * item.
     */
    class ReasonAdapter extends BaseQuickAdapter {
        public ReasonAdapter() {
            super(R.layout.layout_post_audit_reason_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindReason(holder, (ReasonItem) item);
        }

        protected void bindReason(final BaseViewHolder holder, final ReasonItem item) {
            // Codes with no entry in mPostAuditRetDefMap give a null label, which ensureNotEmpty
            // turns into non-null text.
            holder.setText(R.id.tv_desc, StringUtils.ensureNotEmpty(item.text));
            holder.setText(R.id.tv_count, String.valueOf(item.count));
        }

    }
}
