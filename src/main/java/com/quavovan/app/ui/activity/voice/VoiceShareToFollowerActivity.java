/*
 * Lets the user choose which followers receive a share of a post, then submits that choice.
 * onCreate reads the post id from the intent and, when the id is valid, builds the list and
 * requests the first page. The adapter's load-more callback requests each later page, and
 * handleFollowList appends it. Selection lives in each row's checked flag and in the shared
 * isCheckAll flag, which the header toggle and row taps both change. The toolbar action turns that
 * state into a shareToFollower request. handleShareResult then closes the screen, either after a
 * toast or after a reward popup is dismissed.
 */
package com.quavovan.app.ui.activity.voice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.FollowListEntity;
import com.quavovan.app.data.entity.PostShareResultEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.popupwindow.PopupSignInSuccess;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.util.rx.RxUtil;

import java.util.ArrayList;
import java.util.List;

@NeedLogin
public class VoiceShareToFollowerActivity extends BaseToolbarSwipBackActivity {

    /**
     * Pairs a follower with its selection state. New rows take the current isCheckAll state, so
     * rows from a later page arrive unchecked once the header toggle was cleared.
     */
    class CheckableFollower {
        public UserSimpleInfoEntity user;
        /**
         * Defaults to true, which matches the initial isCheckAll; handleFollowList overwrites it
         * for every row it creates.
         */
        public boolean checked = true;
    }

    /**
     * Renders each row's avatar, nickname and check icon from its CheckableFollower; taps on a
     * row's vg_check go to the activity's child-click listener rather than being handled here.
     */
    public class ItemListAdapter extends BaseQuickAdapter<CheckableFollower, BaseViewHolder> {

        public ItemListAdapter() {
            super(R.layout.layout_voice_share_followed_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckableFollower item) {
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ImageViewUtils.displayAvatra80(item.user.avatarUrl, ivAvatar);
            helper.setText(R.id.tv_nickname, StringUtils.ensureNotEmpty(item.user.nickName))
                    .setImageResource(R.id.iv_check, item.checked ? R.drawable.icon_checked : R.drawable.icon_check);

            helper.addOnClickListener(R.id.vg_check);
        }
    }

    @BindView(R.id.tv_toolbar_action)   TextView tvToolbarAction;
    @BindView(R.id.rv_item_list)        RecyclerView rvItemList;
    @BindView(R.id.iv_check)            ImageView ivCheck;

    private ItemListAdapter mAdapter;
    private UserLogic mUserLogic;
    private PostLogic mPostLogic;
    /**
     * The post to share, read from the extra_postId intent extra; any value at or below zero stops
     * setup.
     */
    private long mPostId;
    /**
     * True while the header toggle is on; in that state the share targets all followers instead of
     * a listed set.
     */
    private boolean isCheckAll = true;

    /**
     * Same object as this, kept so the anonymous callbacks can reach the activity.
     */
    private BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_share_followed_list);
        mActivity = this;

        mPostId = getIntent().getLongExtra("extra_postId", 0);
        // For a bad id, the dialog's confirm button closes the screen, and initViews is skipped,
        // so no list or logic objects are created.
        if (mPostId <= 0) {
            SimpleDialogUtils.showSimpleConfirmDialog(mActivity, "参数非法！", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    mActivity.finish();
                }
            });
            return;
        }

        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mPostLogic = LogicFactory.getPostLogic(mActivity);
        initViews();
    }

    private void initViews() {
        setTitle("关注我的人");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText(R.string.action_finish);
        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter = new ItemListAdapter();
        rvItemList.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        // Load-more calls loadData(false) for the next page, while initViews ends with
        // loadData(true) for the first page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, rvItemList);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.vg_check) {
                    CheckableFollower item = mAdapter.getItem(position);
                    // Flips one row and redraws only that position.
                    item.checked = !item.checked;
                    mAdapter.notifyItemChanged(position);
                    // unchecking any single follower clears the "check all" state
                    if (!item.checked && isCheckAll) {
                        // Turning a row back on never sets isCheckAll again; only the header
                        // toggle does.
                        isCheckAll = !isCheckAll;
                        ivCheck.setImageResource(isCheckAll ? R.drawable.icon_checked : R.drawable.icon_check);
                    }
                }
            }
        });

        RxUtil
                .setupClicks(tvToolbarAction, 5, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClickAction();
                    }
                });
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // On failure the message is shown and load-more is marked failed, so the adapter's footer
        // shows the failed state.
        mUserLogic.loadFollowList(2, isRefresh, new LogicCallback<FollowListEntity>() {

            @Override
            public void onFinish(FollowListEntity data) {
                handleFollowList(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                mAdapter.loadMoreFail();
            }
        });
    }

    public void handleFollowList(FollowListEntity data) {
        // A null or empty page ends paging and leaves the existing rows untouched.
        if (null == data || (data.users == null || data.users.size() == 0)) {
            mAdapter.loadMoreEnd();
            return;
        }

        for (UserInfoEntity entity : data.users) {
            CheckableFollower checkableFollower = new CheckableFollower();
            checkableFollower.user = UserSimpleInfoEntity.fromUserInfo(entity);
            checkableFollower.checked = isCheckAll;
            // Rows are appended to the adapter's list directly, so they only appear after the
            // notifyDataSetChanged call below; for example, a second page of 20 after a first page
            // of 20 leaves 40 rows.
            mAdapter.getData().add(checkableFollower);
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.loadMoreComplete();
        // loadMoreComplete readies the adapter for the next page request, and when the server
        // reports no more pages, loadMoreEnd stops further requests.
        if (!data.hasMore) {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Flips isCheckAll and copies it to every loaded row, so unchecking the header clears all rows
     * and checking it again selects them all.
     */
    @OnClick(R.id.vg_check)
    void onClickCheck() {
        isCheckAll = !isCheckAll;
        ivCheck.setImageResource(isCheckAll ? R.drawable.icon_checked : R.drawable.icon_check);
        for (CheckableFollower follower : mAdapter.getData()) {
            follower.checked = isCheckAll;
        }
        // The full refresh is skipped when nothing is loaded yet.
        if (mAdapter.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    void onClickAction() {
        // With no followers loaded there is nothing to share, so no request is sent.
        if (mAdapter.getData().size() == 0) {
            ToastUtils.showToast("没有粉丝");
            return;
        }

        // when all are checked, no id list is sent and the flag is 1
        String userIds = "";
        int followAll = isCheckAll ? 1 : 0;
        // Example: with the header off, rows uid 11, 12 and 13, and only 11 and 13 checked, ids
        // becomes [11, 13], which is joined with a comma separator and sent with followAll 0.
        if (!isCheckAll) {
            List<Long> ids = new ArrayList<>();
            for (CheckableFollower follower : mAdapter.getData()) {
                if (follower.checked) {
                    ids.add(follower.user.uid);
                }
            }
            // If every row is unchecked, nothing is sent.
            if (ids.size() == 0) {
                ToastUtils.showToast("没有选中粉丝");
                return;
            }
            userIds = StringUtils.join(ids, ",");
        }
        // An error only shows a toast and leaves the screen open with its selection intact, so the
        // action can be pressed again.
        mPostLogic.shareToFollower(mPostId, userIds, followAll, new LogicCallback<PostShareResultEntity>() {
            @Override
            public void onFinish(PostShareResultEntity data) {
                handleShareResult(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    public void handleShareResult(PostShareResultEntity data) {
        // A positive reward count shows the reward popup and closes the screen once the popup is
        // dismissed; a missing result or a count of zero shows the success toast and closes the
        // screen at once.
        if (data != null && data.rewardInfo != null && data.rewardInfo.rewardCount > 0) {
            PopupSignInSuccess popupSignInSuccess = new PopupSignInSuccess();
            popupSignInSuccess.setActionListener(new PopupSignInSuccess.ActionListener() {
                @Override
                public void onDismiss() {
                    mActivity.finish();
                }
            });
            popupSignInSuccess.showForShare(mActivity, data.rewardInfo);
        } else {
            ToastUtils.showToast(getString(R.string.post_audit_share_to_follwer_success));
            mActivity.finish();
        }
    }
}
