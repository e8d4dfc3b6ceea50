/*
 * Shows the current user's blacklist and lets each entry be removed and added back again. onCreate
 * loads the local Account, sets up a BlackListAdapter over the shared data list with a header
 * view, and asks BlackLogic for the list, appending the result to data. blackRemovedSet records
 * the uids removed during this visit. Tapping an entry's delete control calls deleteBlack or
 * addBlack according to that set; each success updates the set and redraws the list, and the
 * adapter reads the same set to choose the button label. Tapping the row itself opens that user's
 * page.
 */
package com.quavovan.app.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.BlackListResultEntity;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.logic.BlackLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlackListActivity extends BaseToolbarSwipBackActivity {
    @BindView(R.id.rv_black_list)
    RecyclerView recyclerView;
    /**
     * Shared with the adapter: onBlackListLoaded appends to it, and both click listeners index
     * into it by position.
     */
    private List<UserInfoEntity> data;
    private BlackListAdapter adapter;
    private BlackLogic blackLogic;
    /**
     * Uids removed from the blacklist while this screen is open; their rows stay in data and are
     * only marked here, so a second tap can undo the removal.
     */
    private Set<Long> blackRemovedSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setTitle("黑名单");
        blackLogic = new BlackLogic(this);
        UserLogic mUserLogic = new UserLogic(BlackListActivity.this);
        // Final so the listeners and the list request below can read its uid.
        final Account account = mUserLogic.loadLocalAccount();
        data = new ArrayList<UserInfoEntity>();
        blackRemovedSet = new HashSet<>();
        adapter = new BlackListAdapter(R.layout.layout_balck_list_item, data);
        View headView = getLayoutInflater().inflate(R.layout.layout_black_list_head, null, false);
        adapter.setHeaderView(headView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final UserInfoEntity infoEntity = data.get(position);
                int id = view.getId();
                if (id == R.id.rl_delete_black) {
                    // Membership decides which request is sent: a removed uid is added back, any
                    // other is removed. The set changes only in the success callbacks, so two taps
                    // before a reply send the same request twice.
                    boolean isRemoved = blackRemovedSet.contains(infoEntity.uid);
                    if (isRemoved) {
                        //添加黑名单
                        addBlack(account.getUid(), infoEntity.uid);
                    } else {
                        //删除黑名单
                        deleteBlack(account.getUid(), infoEntity.uid);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoEntity infoEntity = data.get(position);
                Navigator.getInstance().gotoUserPage(BlackListActivity.this, infoEntity.uid, infoEntity.avatarUrl, infoEntity.nickName);
            }
        });

        // The request starts after the adapter is attached; on error only a toast appears and the
        // list stays empty.
        blackLogic.getBlackList(account.getUid(), new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onBlackListLoaded((BlackListResultEntity) object);
            }

            public void onBlackListLoaded(BlackListResultEntity result) {
                // Appends instead of replacing; the single load in onCreate starts from the empty
                // list built above.
                data.addAll(result.list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast((errorMessage));
            }
        });
    }

    /**
     * On success the uid is marked as removed and the whole list is redrawn so its label switches
     * to add_black; on failure the set is left unchanged and the error is shown.
     */
    private void deleteBlack(final Long ownerUid, final Long blackUid) {
        blackLogic.deleteBlack(ownerUid, blackUid, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onBlackDeleted((EmptyDataEntity) object);
            }

            public void onBlackDeleted(EmptyDataEntity result) {
                blackRemovedSet.add(blackUid);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast((errorMessage));
            }
        });
    }

    /**
     * Mirror of deleteBlack: success takes the uid out of blackRemovedSet so its label returns to
     * delete_black.
     */
    private void addBlack(final Long ownerUid, final Long blackUid) {
        blackLogic.addBlack(ownerUid, blackUid, new LogicCallback() {
            @Override
            public void onFinish(Object object) {
                onBlackAdded((EmptyDataEntity) object);
            }

            public void onBlackAdded(EmptyDataEntity result) {
                blackRemovedSet.remove(blackUid);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showToast((errorMessage));
            }
        });
    }

    /**
     * An inner class, so convert can read the activity's blackRemovedSet.
     */
    public class BlackListAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {

        public BlackListAdapter(int layoutResId, List<UserInfoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfoEntity item) {
            // rl_delete_black is registered as a child click target, which sends its taps to
            // onItemChildClick. The label is add_black for uids in blackRemovedSet and
            // delete_black otherwise, e.g. after uid 42 is deleted its row shows add_black.
            helper.setText(R.id.tv_nickname, StringUtils.ensureNotEmpty(item.nickName))
                    .addOnClickListener(R.id.rl_delete_black)
                    .setText(R.id.tv_delete_black, blackRemovedSet.contains(item.uid) ? R.string.add_black : R.string.delete_black);
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ImageViewUtils.displayAvatra300(item.avatarUrl, ivAvatar);
        }
    }
}
