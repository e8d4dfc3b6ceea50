/*
 * Shows the logged-in user's system messages in a pull-to-refresh list, with the newest at the
 * bottom. On creation it asks SystemLogic for messages, passing the context stored on the user.
 * When a non-empty list comes back, it saves the new context and each message to local
 * repositories. It then loads the first page through the presenter, whether or not that request
 * succeeded. Presenter results arrive through viewCallback, which shares pageIndex with loadData.
 * Tapping a message's content opens its jumpUrl, either as a web page or through the client API.
 */
package com.quavovan.app.ui.activity.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.ObjectCopyUtil;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.SysMessage;
import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.entity.InteractMsgEntity;
import com.quavovan.app.data.entity.SysMessageEntity;
import com.quavovan.app.data.entity.SysMessageListEntity;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.RefreshSysMsgListEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SystemLogic;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.app.presentation.presenter.SysMessagePresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.view.custom.HtmlTextView;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UrlUtils;
import com.quavovan.app.view.ISysMessageView;

import java.util.Collections;
import java.util.List;

@NeedLogin
public class SysMsgListActivity extends BaseToolbarSwipBackActivity {
    private ItemListAdapter mAdapter;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private SysMessagePresenter mSysMessagePresenter;
    private SystemLogic mSystemLogic;

    private UserInfo mUserInfo;
    private BaseActivity mContext;
    private static final int PAGE_SIZE = 20;
    /**
     * The page number is 1-based: loadData resets it to 1 on refresh and increments it otherwise,
     * and showError undoes the increment.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg_list);
        mContext = this;
        mSysMessagePresenter = PresenterFactory.createSysMessagePresenter(viewCallback);
        initViews();

        mSystemLogic = LogicFactory.getSystemLogic(mContext);
        mUserInfo = getUserInfo(getLocalUid());

        // The stored context goes with the request, and handleList replaces it with entity.context
        // only when the returned list is non-empty.
        String sysMsgCtx = StringUtils.ensureNotEmpty(mUserInfo.getSysMsgContext());
        showLoadingDialog("正在加载数据...");
        mSystemLogic.getSysMsgList(sysMsgCtx, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                handleList((SysMessageListEntity) result);
            }

            public void handleList(SysMessageListEntity entity) {
                // A null or empty result leaves the stored context and repository untouched, but
                // the first page is still loaded below.
                if (entity != null && entity.list != null && entity.list.size() > 0 ) {
                    // update latest session. db
                    mUserInfo.setSysMsgContext(entity.context);
                    RepositoryFactory.createUserInfoRepository().insertOrUpdate(mUserInfo);
                    Logger.d2(LOG_TAG,
                            "[onCreate] saving list size=" + entity.list.size());

                    // Each entity is copied into a SysMessage and tagged with the local uid before
                    // being upserted.
                    for (SysMessageEntity msgEntity : entity.list ) {
                        SysMessage item = ObjectCopyUtil.copyObject(msgEntity, SysMessage.class);
                        item.setUid(getLocalUid());
                        RepositoryFactory.createSysMessageRepository().insertOrUpdate(item);
                    }
                }
                // Loading runs only after saving, so the first page follows the insertOrUpdate
                // calls above.
                loadData(true);
                hideLoadingDialog();
            }

            @Override
            public void onError(int errCode, String error) {
                // On error the first page is still loaded, so messages already stored locally are
                // shown.
                hideLoadingDialog();
                Logger.d2(LOG_TAG, "[onCreate] query list. error="+error);
                loadData(true);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private UserInfo getUserInfo(long uid) {
        UserInfo moocInfo = RepositoryFactory.createUserInfoRepository().get(uid);
        return moocInfo;
    }

    private void initViews() {
        setTitle("系统消息");
        mAdapter = new ItemListAdapter();
        View emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, null);
        mAdapter.setEmptyView(emptyView);

        rvItemList.setLayoutManager(new LinearLayoutManager(mContext));
        rvItemList.setAdapter(mAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down loads the next, older page rather than reloading, because
                // showSysMsgList puts older pages at the top of the list.
                loadData(false);
            }
        });
        // Built-in load-more is off, so swiping is the only way to page.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                SysMessage item = mAdapter.getItem(position);
                if (viewId == R.id.tv_content) {
                    // An empty jumpUrl skips navigation, but the click is still reported below.
                    if (StringUtils.isNotEmpty(item.jumpUrl)) {
                        if (UrlUtils.isWebUrl(item.jumpUrl)) {
                            Navigator.getInstance().gotoWebPage(mContext, "", item.jumpUrl);
                        } else {
                            // 非http请求
                            DouHuaClientApi.getInstance().handlePreUri(mContext, item.jumpUrl);
                        }
                    }
                    ReportUtil.reportEvent(mContext, "msg_system_single_click", "msgid",
                            String.valueOf(item.notificationId));
                }
            }
        });

    }

    /**
     * Jumps to the last index. With an empty adapter, pos is -1.
     */
    private void gotoRvBottom() {
        int itemCnt = mAdapter.getItemCount();
        int pos = itemCnt - 1;
        rvItemList.scrollToPosition(pos);
    }

    /**
     * Example: a refresh while on page 3 sets pageIndex to 1; a swipe while on page 1 requests
     * page 2.
     */
    private void loadData(boolean isRefresh) {
        long uid = getLocalUid();
        // Returns with only a toast, leaving pageIndex and the refresh spinner unchanged.
        if (uid <= 0) {
            ToastUtils.showToast(R.string.tips_no_login);
            return;
        }
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        mSysMessagePresenter.executeGetSysMessageList(pageIndex, PAGE_SIZE, isRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    ISysMessageView viewCallback = new ISysMessageView() {
        @Override
        public void showError(int errorcode, String msg) {
            swipeRefresh.setRefreshing(false);
            // Rolls back the increment from loadData so the next swipe retries the same page; page
            // 1 is never decremented.
            if (pageIndex > 1) {
                pageIndex--;
            }
            ToastUtils.showToast(msg);
        }

        @Override
        public void showNoMore() {
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void showSysMsgList(List<SysMessage> list, boolean bRefresh) {
            swipeRefresh.setRefreshing(false);
            // Clearing before the insert makes a refresh replace the list instead of adding to it.
            if (bRefresh) {
                mAdapter.getData().clear();
            }

            // older pages are prepended so that the newest item stays at the bottom
            if (list != null && list.size() > 0) {
                // Reverses the passed list in place before inserting it at index 0. Example: the
                // adapter holds [A,B] and page 2 arrives as [C,D], which becomes [D,C] and gives
                // [D,C,A,B].
                Collections.reverse(list);
                Logger.d2(LOG_TAG, "[showSysMsgList] list size=" + list.size());
                mAdapter.getData().addAll(0, list);
            }
            // Runs even when the list is empty, so a cleared refresh redraws and shows the empty
            // view set in initViews.
            mAdapter.notifyDataSetChanged();

            // Only a refresh scrolls to the newest item; a prepended older page leaves that call
            // out.
            if (bRefresh) {
                gotoRvBottom();
            }
        }

        // Interaction messages are not shown on this screen.
        @Override
        public void showInteractMsgList(List<InteractMsgEntity> list, boolean isFromServer) {

        }
    };

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        // On logout the shown messages are cleared at once, without any reload.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(RefreshSysMsgListEvent event) {
       // An outside refresh request reloads from page 1.
       loadData(true);
    }


    public class ItemListAdapter extends BaseQuickAdapter<SysMessage, BaseViewHolder> {
        public ItemListAdapter() {
            super(R.layout.layout_sys_message_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, SysMessage item) {
            // The content is wrapped in a string resource and rendered as HTML. Registering
            // tv_content as a child click target is what routes taps to the listener in initViews.
            String content = mContext.getString(R.string.sys_message_content, StringUtils.ensureNotEmpty(item.content));
            HtmlTextView contentView = (HtmlTextView)helper.getView(R.id.tv_content);
            contentView.setTextHtml(content);
            // The time is shown relative to now, computed from beginTime.
            helper.setText(R.id.tv_time, PrivateChatPresenter.getRelativiTime(item.beginTime));
            helper.addOnClickListener(R.id.tv_content);
        }
    }

}
