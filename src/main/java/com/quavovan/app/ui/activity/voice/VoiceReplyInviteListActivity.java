/*
 * Lists hot answerers fetched through PostLogic and sends an invite for the given post when a
 * row's button is tapped. onCreate wires row taps to the user's profile, button taps to invite,
 * and pull-to-refresh to loadAnswerers, then shows the spinner and loads once. Each load replaces
 * the adapter data, leaves out the local user, and shows or hides the empty text. The adapter's
 * invited set records the uids whose invite succeeded. It is kept across reloads, so convert keeps
 * those buttons disabled and invite skips them.
 */
package com.quavovan.app.ui.activity.voice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.api.HotAnswererListResultEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.PostLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Invites the server's hot answerers to reply to a voice post (extra_postId).
 */
@NeedLogin
public class VoiceReplyInviteListActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Activity mActivity;
    private long mPostId;
    private PostLogic mPostLogic;
    private AnswererAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_reply_invite_list);
        mActivity = this;
        setTitle("邀请回复");
        // A missing extra gives post id 0, and that value is still what inviteAnswer receives.
        mPostId = getIntent().getLongExtra("extra_postId", 0);
        mPostLogic = LogicFactory.getPostLogic(mActivity);
        addLogic(mPostLogic);

        mAdapter = new AnswererAdapter();
        rvItemList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvItemList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoEntity user = mAdapter.getItem(position);
                Navigator.getInstance().gotoUserPage(mActivity, user.uid, user.avatarUrl, user.nickName);
            }
        });
        // Child clicks arrive only for views registered with addOnClickListener in convert, which
        // here is the invite button alone.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                invite(mAdapter.getItem(position));
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAnswerers();
            }
        });
        // The spinner is turned on by hand for the first load; later loads start from the pull
        // gesture, which shows the spinner itself.
        swipeRefresh.setRefreshing(true);
        loadAnswerers();
    }

    private void loadAnswerers() {
        mPostLogic.getHotAnswererList(new LogicCallback<HotAnswererListResultEntity>() {
            @Override
            public void onFinish(HotAnswererListResultEntity result) {
                // Both callbacks stop the spinner, so it does not stay on after a reply.
                swipeRefresh.setRefreshing(false);
                // The data is cleared before the null checks, so a null result or a null list
                // empties the page and shows the empty text.
                mAdapter.getData().clear();
                if (result != null && result.list != null) {
                    for (UserInfoEntity user : result.list) {
                        // The local user is filtered out: a reply with uids 7, 9 and 12, while
                        // logged in as 9, lists 7 and 12.
                        if (user.uid != getLocalUid()) {
                            mAdapter.getData().add(user);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An error leaves the earlier list and empty state as they were.
                swipeRefresh.setRefreshing(false);
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    private void invite(final UserInfoEntity user) {
        // Null rows and already-invited uids return early, so a second tap sends nothing. A tap
        // while a request is still in flight passes this check, because the uid is added only on
        // success.
        if (user == null || mAdapter.invited.contains(user.uid)) {
            return;
        }
        mPostLogic.inviteAnswer(mPostId, user.uid, new LogicCallback<EmptyDataEntity>() {
            @Override
            public void onFinish(EmptyDataEntity result) {
                // Success records the uid and rebinds, so the row's button shows the invited label
                // and is disabled.
                mAdapter.invited.add(user.uid);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showToast("已邀请");
                ReportUtil.reportEvent(mActivity, "post_invite_send");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    private static class AnswererAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {
        /**
         * The set holds uids rather than positions, so invite state stays correct when a refresh
         * reorders or drops rows.
         */
        final Set<Long> invited = new HashSet<>();

        AnswererAdapter() {
            super(R.layout.layout_reply_invite_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfoEntity item) {
            boolean hasInvited = invited.contains(item.uid);
            helper.setText(R.id.tv_nick_name, StringUtils.ensureNotEmpty(item.nickName));
            helper.setText(R.id.tv_sign, StringUtils.ensureNotEmpty(item.sign));
            helper.setText(R.id.btn_invite, hasInvited ? "已邀请" : "邀请");
            // A disabled button delivers no further clicks, on top of the contains check in
            // invite.
            helper.getView(R.id.btn_invite).setEnabled(!hasInvited);
            ImageViewUtils.displayAvatra80(item.avatarUrl, (ImageView) helper.getView(R.id.iv_avatar));
            helper.addOnClickListener(R.id.btn_invite);
        }
    }
}
