package com.quavovan.app.ui.activity.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.SysMessage;
import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.entity.InteractMsgEntity;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.event.RefreshSysMsgListEvent;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.InteractMessagePresenter;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UrlUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.view.ISysMessageView;
import com.quavovan.app.vo.SysMsgParamsVO;

import java.util.List;

/**
 * Lists interaction messages of one type. Rows newer than the last-read time stored in the local
 * UserInfo are highlighted. When the screen stops, the newest row's time is saved as the new
 * last-read time.
 */
@NeedLogin
public class InteractMsgListActivity extends BaseToolbarSwipBackActivity {

    private BaseActivity mContext;

    @BindView(R.id.rv_item_list)
    RecyclerView rvItemList;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private ItemListAdapter mAdapter;

    private InteractMessagePresenter mInteractMessagePresenter;

    private int messageType = 0;

    /**
     * Indexed by messageType - 1, so type 3 gets titleArray[2]. Type 4 maps to an empty title, and
     * a type above 5 would throw in initViews.
     */
    private String[] titleArray = new String[]{"点亮","粉丝","回复","","通知"};

    private UserInfo localUserInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact_msg_list);
        mContext = this;
        // 0 is the default when the extra is missing. Type 0 keeps the generic title, and like
        // type 4 it never highlights rows or saves a time.
        messageType = getIntent().getIntExtra("extra_message_type",0);
        mInteractMessagePresenter = PresenterFactory.createInteractMessagePresenter(viewCallback,messageType);
        initViews();
        loadData(true);

        // convert treats a null localUserInfo as all last-read times being 0. In that case every
        // row with a positive createTime is highlighted.
        localUserInfo = this.getUserInfo(getLocalUid());
    }

    private UserInfo getUserInfo(long uid){
        return RepositoryFactory.createUserInfoRepository().get(uid);
    }

    private void saveUserInfo(UserInfo userInfo){
        RepositoryFactory.createUserInfoRepository().update(userInfo);
    }

    /**
     * Item 0 is taken as the newest message, so this relies on the list arriving newest first. An
     * empty list saves nothing.
     */
    private void saveLastMsgTime(){
        if(mAdapter.getItemCount() <= 0){
            return;
        }
        InteractMsgEntity mNewMsg = mAdapter.getItem(0);
        if(mNewMsg == null){
            return;
        }
       UserInfo userInfo = localUserInfo;
       switch (messageType){
           case 1:
               userInfo.setLastLikeMsgTime(mNewMsg.createTime);
               break;
           case 2:
               userInfo.setLastFollowMsgTime(mNewMsg.createTime);
               break;
           case 3:
               userInfo.setLastReplyMsgTime(mNewMsg.createTime);
               break;
           case 5:
               userInfo.setLastNotifyMsgTime(mNewMsg.createTime);
               break;
       }
        // On the next open, only messages newer than this time are highlighted. For types 0 and 4
        // the record is saved unchanged.
        saveUserInfo(userInfo);

    }

    private void initViews(){
        setTitle("互动消息");
        if(messageType != 0){
            setTitle(titleArray[messageType-1]);
        }

        mAdapter = new ItemListAdapter();
        View emptyView = getLayoutInflater().inflate(R.layout.view_list_empty,null);
        mAdapter.setEmptyView(emptyView);
        rvItemList.setLayoutManager(new LinearLayoutManager(mContext));
        rvItemList.setAdapter(mAdapter);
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
                loadData(false);
            }
        },rvItemList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InteractMsgEntity msg = mAdapter.getItem(position);
                // Marks the row read in memory only, and whitens just this row's view. Nothing is
                // persisted here.
                if(msg.status == 0){
                    msg.status = 1;
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // A non-empty jumpUrl takes priority over clickTo. Click events are reported only
                // on the clickTo branch below.
                if(StringUtils.isNotEmpty(msg.jumpUrl)){
                    if(UrlUtils.isWebUrl(msg.jumpUrl)){
                        Navigator.getInstance().gotoWebPage(mContext, "", msg.jumpUrl);
                    }else{
                        DouHuaClientApi.getInstance().handlePreUri(mContext,msg.jumpUrl);
                    }
                }else{
                    if("postdetailpage".equals(msg.clickTo)
                            && StringUtils.isNotEmpty(msg.clickParams)){
                        try{
                            // A malformed clickParams payload is caught and logged, so the click
                            // does nothing. A postId of 0 or below is also ignored.
                            SysMsgParamsVO params = JSON.parseObject(msg.clickParams,SysMsgParamsVO.class);
                            long postId = params.postId;
                            long subPostId = params.subPostId;
                            if(postId>0){
                                Navigator.getInstance().gotoVoiceDetail(mContext,postId,subPostId,false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if("webpage".equals(msg.clickTo)
                            && StringUtils.isNotEmpty(msg.clickParams)){
                        try{
                            SysMsgParamsVO params = JSON.parseObject(msg.clickParams,SysMsgParamsVO.class);
                            String url = params.url;
                            if(StringUtils.isNotEmpty(url)){
                                Navigator.getInstance().gotoWebPage(mContext, "互动消息", url);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if("apprenticemaster".equals(msg.clickTo) ){
                        Navigator.getInstance().gotoApprenticeList(mContext);
                    }else if("personalpage".equals(msg.clickTo)){
                        // Anonymous senders do not open a user page here, but the follow case
                        // below opens one regardless.
                        if(!msg.fromSecret){
                            Navigator.getInstance().gotoUserPage(mContext, msg.fromUid);
                        }
                    }else if("follow".equals(msg.clickTo)){
                        Navigator.getInstance().gotoUserPage(mContext, msg.fromUid);
                    }else if("mercypage".equals(msg.clickTo)){
                        Navigator.getInstance().gotoUserMercy(mContext);
                    }else if("communityconvention".equals(msg.clickTo)){
                        Navigator.getInstance().gotoWebPageForCommunity(mContext);
                    }
                    switch (messageType){
                        case 1:
                            ReportUtil.reportEvent(mContext,"singlemsg_light_click");
                            break;
                        case 2:
                            ReportUtil.reportEvent(mContext,"singlemsg_fans_click");
                            break;
                        case 3:
                            ReportUtil.reportEvent(mContext,"singlemsg_reply_click");
                            break;
                        case 5:
                            ReportUtil.reportEvent(mContext,"singlemsg_notice_click");
                            break;
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();   //点击了整行中的子view
                InteractMsgEntity msg = mAdapter.getData().get(position);
                // Avatar clicks from anonymous senders are ignored. convert also registers the
                // avatar click only for non-anonymous rows.
                if(msg.fromSecret){
                    return;
                }
                if(id == R.id.iv_avatar){
                    Navigator.getInstance().gotoUserPage(mContext, msg.fromUid);
                }
            }
        });

    }

    private void loadData(boolean refresh){
        // A uid of 0 or below counts as logged out. The spinner is stopped only for a refresh,
        // because load-more has no spinner to stop.
        if(getLocalUid()<=0){
            ToastUtils.showToast(R.string.tips_no_login);
            if(refresh){
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        mInteractMessagePresenter.executeGetInteractMsgList(refresh);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves on every stop. While the screen stays open, highlighting keeps using the times
        // loaded in onCreate.
        saveLastMsgTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class ItemListAdapter extends BaseQuickAdapter<InteractMsgEntity,BaseViewHolder> {

        public ItemListAdapter() {
            super(R.layout.layout_interact_message_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, InteractMsgEntity item) {

            // A missing stored time counts as 0, so every message with a positive createTime
            // counts as unread.
            long lastLikeTime = 0;
            long lastFollowTime = 0;
            long lastReplyTime = 0;
            long lastNotifyTime = 0;
            if(localUserInfo!=null){
                if(localUserInfo.getLastLikeMsgTime() != null){
                    lastLikeTime = localUserInfo.getLastLikeMsgTime();
                }
                if(localUserInfo.getLastFollowMsgTime() != null){
                    lastFollowTime = localUserInfo.getLastFollowMsgTime();
                }
                if(localUserInfo.getLastReplyMsgTime() != null){
                    lastReplyTime = localUserInfo.getLastReplyMsgTime();
                }
                if(localUserInfo.getLastNotifyMsgTime()!= null){
                    lastNotifyTime = localUserInfo.getLastNotifyMsgTime();
                }
            }
            // If the stored like time is 1000, a row created at 1200 gets the unread background,
            // and one created at 900 keeps the layout's own background, which a reused view gets
            // back here.
            helper.setBackgroundColor(R.id.vg_container, Color.TRANSPARENT);
            if(messageType == 1){
                if(item.createTime > lastLikeTime){
                    helper.setBackgroundColor(R.id.vg_container,getResources().getColor(R.color.interact_msg_unread_bg));
                }
            }
            if(messageType == 2){
                if(item.createTime > lastFollowTime){
                    helper.setBackgroundColor(R.id.vg_container,getResources().getColor(R.color.interact_msg_unread_bg));
                }
            }
            if(messageType == 3){
                if(item.createTime > lastReplyTime){
                    helper.setBackgroundColor(R.id.vg_container,getResources().getColor(R.color.interact_msg_unread_bg));
                }
            }
            if(messageType == 5){
                if(item.createTime > lastNotifyTime){
                    helper.setBackgroundColor(R.id.vg_container,getResources().getColor(R.color.interact_msg_unread_bg));
                }
            }
            helper.setText(R.id.tv_content, StringUtils.ensureNotEmpty(item.content));
            helper.setText(R.id.tv_time, PrivateChatPresenter.getRelativiTime(item.createTime));

            boolean hasNickName = false;
            boolean hasAvatar = false;
            // Anonymous rows hide the sender's name and avatar even when both are present. They
            // show the anonymous text and avatar instead.
            if(item.fromSecret){
                hasNickName = false;
                hasAvatar = false;
            }else{
                if(StringUtils.isNotEmpty(item.fromNickName)){
                    hasNickName = true;
                }
                if(StringUtils.isNotEmpty(item.fromAvatarUrl)){
                    hasAvatar = true;
                }
            }
            if(hasNickName){
                helper.setText(R.id.tv_nickname, item.fromNickName);
                helper.setVisible(R.id.tv_nickname,true);
            }else{
                if(item.fromSecret){
                    helper.setText(R.id.tv_nickname,R.string.text_anonymous);
                    helper.setVisible(R.id.tv_nickname,true);
                }else{
                    helper.setVisible(R.id.tv_nickname,false);
                }

            }
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            if(hasAvatar){
                ImageViewUtils.displayAvatra80(item.fromAvatarUrl,ivAvatar);
            }else{
                if(item.fromSecret){
                    ivAvatar.setImageResource(R.drawable.avatar_anonymous);
                }else{
                    // A non-anonymous sender without an avatar URL gets the official avatar.
                    ivAvatar.setImageResource(R.drawable.avatar_official);
                }
            }

            if(!item.fromSecret){
                helper.addOnClickListener(R.id.iv_avatar);
            }
        }
    }

    ISysMessageView viewCallback = new ISysMessageView() {
        @Override
        public void showError(int code, String error) {
            swipeRefresh.setRefreshing(false);
            // On an error, the load-more footer is ended and hidden, so no further pages are
            // requested.
            mAdapter.loadMoreEnd(true);
            ToastUtils.showToast(error);
        }

        @Override
        public void showNoMore() {
            swipeRefresh.setRefreshing(false);
            mAdapter.loadMoreEnd(true);
        }

        @Override
        public void showInteractMsgList(List<InteractMsgEntity> messages, boolean refresh) {
            swipeRefresh.setRefreshing(false);
            if(messages == null || messages.size()==0){
                if (refresh) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.loadMoreEnd();
                return;
            }
            if(refresh){
                // A refresh clears the existing rows in place before the new page is appended.
                mAdapter.getData().clear();
            }
            mAdapter.getData().addAll(messages);
            mAdapter.notifyDataSetChanged();
            mAdapter.loadMoreComplete();
        }

        @Override
        public void showSysMsgList(List<SysMessage> messages, boolean refresh) {

        }
    };

    @Override
    public void onEvent(LogoutEvent event) {
        super.onEvent(event);
        // On logout, the list is emptied so no rows from the previous account remain.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();

    }

    public void onEvent(RefreshSysMsgListEvent event) {
        // Reloads from the first page.
        loadData(true);
    }
}
