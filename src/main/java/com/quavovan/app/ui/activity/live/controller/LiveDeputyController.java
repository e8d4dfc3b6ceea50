/*
 * Drives the deputy-host flow of a voice live room: a listener applies or cancels, the host
 * accepts applications or invites everyone, and either side can take a deputy off the mic. Button
 * actions only send requests through LiveLogic and update local flags. The on-mic and off-mic
 * effects (Agora client role, deputy slots held by the presenter, bottom menu) happen when a
 * LiveApplyDeputyHostMsg reaches onMessage. hasApplied and hasConnected are shared by the
 * controller and its two popups, which read them to pick actions and button text. init must run
 * before the other methods, because it creates the dialogs and logic objects they dereference.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.agora.AgoraWorkerThread;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.StatusEntity;
import com.quavovan.app.data.entity.live.DeputyHostApplyEntity;
import com.quavovan.app.data.entity.live.LiveDeputyEntity;
import com.quavovan.app.data.entity.live.LiveDeputyHostApplyListEntity;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.message.entity.live.LiveApplyDeputyHostMsg;
import com.quavovan.app.message.entity.live.LiveInviteDeputyMsg;
import com.quavovan.app.message.entity.live.LiveMicStatusMsg;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.adapter.BaseRecyclerAdapter;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDeputyController {
    private static final String LOG_TAG = "[LiveDeputyController] ";

    private LiveVoiceActivity mActivity;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoicePresenter mPresenter;
    private LiveLogic mLiveLogic;
    private ApiLogic mApiLogic;
    private AgoraWorkerThread mAgoraInterface;
    /**
     * True from a successful apply until the cancel succeeds or the local user goes on mic; it
     * blocks a second apply and turns the apply button into cancel.
     */
    private boolean hasApplied = false;
    /**
     * True while the local user is on mic, set and cleared only by status 1 and 2 messages for the
     * local uid; it turns the apply button into disconnect.
     */
    private boolean hasConnected = false;
    private ConnectListDialog mConnectListDialog;
    private InviteNotifyDialog mInviteNotifyDialog;

    /**
     * Read once in init from the client config and handed to the bottom menu when the local user
     * goes on mic.
     */
    private boolean canDeputyPlayBGM = false;

    public LiveDeputyController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        mViewHolder = viewHolder;
        mPresenter = presenter;
        // The Agora worker is the only collaborator taken at construction; the logic objects and
        // dialogs come from init.
        mAgoraInterface = MyApplication.getApplication().getAgoraWorkerThread();
    }

    /**
     * Must be called once before the other methods: it creates both dialogs and the logic objects,
     * and attaches listeners to every deputy slot. setOnClickListener replaces earlier listeners,
     * so a repeat call does not stack handlers, but it does build new dialogs.
     */
    public void init(LiveVoiceActivity activity) {
        mActivity = activity;

        mLiveLogic = LogicFactory.getLiveLogic(mActivity);
        mApiLogic = LogicFactory.getApiLogic(mActivity);
        mConnectListDialog = new ConnectListDialog(mActivity);
        mInviteNotifyDialog = new InviteNotifyDialog(mActivity);


        canDeputyPlayBGM = mApiLogic.getClientConfig().canDeputyPlayBGM;

        // 注册事件响应
        for (final LiveVoiceViewHolder.DeputyViewHolder deputyViewHolder : mViewHolder.deputyViewHolderList) {
            deputyViewHolder.btnDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A uid of zero or less marks an empty slot, which has nobody to disconnect.
                    if (deputyViewHolder.uid <= 0) {
                        return;
                    }

                    new MaterialDialog.Builder(mActivity)
                            .theme(Theme.LIGHT)
                            .content(mActivity.getString(R.string.live_tips_disconnect_deputy_confirm))
                            .positiveText(R.string.action_ok)
                            .negativeText(R.string.action_cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog materialDialog) {
                                    // Only sends the down request; the slot is cleared when the
                                    // matching status 2 message comes back.
                                    doDisconnect(deputyViewHolder.uid);
                                }

                                @Override
                                public void onNegative(MaterialDialog materialDialog) {
                                    materialDialog.dismiss();
                                }
                            })
                            .build()
                            .show();
                }
            });

            deputyViewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An occupied slot opens that user's info. An empty one reminds the host to
                    // invite and lets a listener apply. Once a first apply has succeeded, a second
                    // tap shows the has-applied toast instead.
                    if (deputyViewHolder.uid > 0) {
                        mPresenter.executeGetUserSimpleInfo(deputyViewHolder.uid);
                    } else {
                        if (mPresenter.isHost()) {
                            // 提醒用户该连麦位空着
                            ToastUtils.showToast(mActivity, R.string.live_tips_top_host_invite);
                        } else {
                            if (!hasApplied) {
                                doApply();
                            } else {
                                ToastUtils.showToast(mActivity, R.string.live_tips_top_has_apply);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 按当前身份刷新连麦列表的按钮
     */
    public void reInit() {
        // Rows are rebound as well, because DeputyApplyAdapter picks host or listener controls
        // from mPresenter.isHost() at bind time, so a role change must redraw them.
        if (mConnectListDialog != null) {
            mConnectListDialog.updateButtonsForRole(mPresenter.isHost());
            if (null != mConnectListDialog.listAdapter)
                mConnectListDialog.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the same refresh as reInit: role buttons plus a full rebind of the list.
     */
    public void initForLive() {

        if (mConnectListDialog != null) {
            mConnectListDialog.updateButtonsForRole(mPresenter.isHost());
            if (null != mConnectListDialog.listAdapter)
                mConnectListDialog.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears both flags locally only; no request is sent and the dialogs are untouched, so the
     * apply button text catches up the next time show calls updateApplyButtonText.
     */
    public void resetConnectStatus() {
        hasConnected = false;
        hasApplied = false;
    }

    public void showDialog() {
        long liveId = mPresenter.getLiveId();
        // The list is fetched from the server on every open. The popup appears only in onFinish,
        // so an error gives a toast and no dialog, and a null result shows nothing.
        mLiveLogic.getDeputyHostApplyList(liveId, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                showConnectList((LiveDeputyHostApplyListEntity) result);
            }

            @Override
            public void onError(int code, String reason) {
                Logger.dl(LOG_TAG, "Fail to get  connect, reason=" + reason);
                ToastUtils.showToast(mActivity, reason);
            }

            public void showConnectList(LiveDeputyHostApplyListEntity result) {
                if (null == result) return;

                // Opening the list counts as seeing the new applications, so the tip is hidden
                // first.
                mViewHolder.hideNewApplyConnectTips();
                mConnectListDialog.show(mActivity, result.list);
            }
        });
    }

    public boolean isShowingDialog() {
        return mConnectListDialog.isShowing();
    }

    public void hideDialog() {
        mConnectListDialog.doHide();
    }

    //region 消息监听
    public void onMessage(LiveInviteDeputyMsg msg) {
        Logger.dl(LOG_TAG, "[onMessage] msg=" + msg);
        // A zero liveId or uid makes the message invalid. After the room check, a message whose
        // uid equals the local uid shows no invite popup.
        if (msg == null || msg.liveId == 0 || msg.uid == 0) {
            Logger.dl(LOG_TAG, "[onMessage] LiveInviteDeputyMsg is not valid");
            return;
        }

        if (mPresenter.getLiveId() != msg.liveId) {
            Logger.dl(LOG_TAG, "[onMessage] live id is not the same!");
            return;
        }

        // local user ignore self message
        if (mActivity.getLocalUid() != msg.uid) {
            mInviteNotifyDialog.show(mActivity);
        }
    }

    public void onMessage(LiveMicStatusMsg msg) {
        if (msg == null || msg.liveId == 0) {
            Logger.dl(LOG_TAG, "[onMessage] LiveMicStatusMsg is not valid");
            return;
        }

        // Only status 1 is passed as true; every other status value counts as false.
        mViewHolder.updateMicStatus(msg.uid, msg.status ==1);
    }

    /**
     * 连麦信息
     */
    public void onMessage(LiveApplyDeputyHostMsg msg) {
        Logger.dl(LOG_TAG, "[onMessage] msg=" + msg);
        // Invalid or other-room messages stop here. Past that, status 1 puts deputyHost on mic,
        // status 2 takes them off, status 0 announces a new application, and any other status does
        // nothing.
        if (msg == null || msg.liveId == 0 || msg.deputyHost == 0) {
            Logger.dl(LOG_TAG, "[onMessage] LiveApplyDeputyHostMsg is not valid");
            return;
        }

        if (mPresenter.getLiveId() != msg.liveId) {
            Logger.dl(LOG_TAG, "[onMessage] live id is not the same!");
            return;
        }

        // 借助通用代码判断身份
        long localUid = CommonPresenter.getLocalUid();
        long deputyHost = msg.deputyHost;
        String deputyHostNickName = msg.deputyHostNickName;

        /**
         * 上麦
         */
        if (msg.status == 1) {
            // Three checks run before anything changes: a free slot, deputyHost not already on
            // mic, and deputyHost not being the host. For example, a repeated status 1 for a user
            // already in a slot returns quietly, with no toast and no second slot.
            if (!mPresenter.allowDeputyUp()) {
                Logger.dl(LOG_TAG, "[onMessage] not allow deputy up because no position!");
                ToastUtils.showToast(mActivity, R.string.live_tips_not_allow_deputy_up);
                return;
            }

            if (mPresenter.containDeputyHostUid(deputyHost)) {
                Logger.dl(LOG_TAG, "[onMessage] not allow deputy up because deputy host has been online for nickName=" + msg.deputyHostNickName);
                return;
            }

            if (deputyHost == mPresenter.getHostUid()) {
                Logger.dl(LOG_TAG, "[onMessage] not allow deputy up because deputy is also host uid");
                return;
            }

            // 上麦
            if (localUid == deputyHost) {
                // 本地上麦
                mAgoraInterface.setClientRole(1);
                mViewHolder.ivConnect.setImageResource(R.drawable.live_apply_deputy_host);
                ToastUtils.showToast(mActivity, R.string.live_tips_deputy_up_for_local);

                // Being on mic supersedes the pending application, so hasApplied is cleared as
                // hasConnected is set.
                hasConnected = true;
                hasApplied = false;
                mViewHolder.setBottomMenuForDeputyHost(canDeputyPlayBGM);
                // 连线成功!
                ReportUtil.reportEvent(mActivity, "room_connect_succeed");
            } else {
                // 其他人上麦
                mPresenter.executeGetFollowStatus(deputyHost);

                String tips = mActivity.getString(R.string.live_tips_deputy_up_for_others, StringUtils.ensureNotEmpty(deputyHostNickName));
                ToastUtils.showToast(mActivity, tips);
            }

            // 将连麦信息绑定显示到对应的连麦入口上 (本地连线及其他人连线都需要)
            LiveDeputyEntity deputyHostEntity = new LiveDeputyEntity(msg.deputyHost, msg.deputyHostNickName, msg.deputyHostAvatarUrl);
            mPresenter.addDeputyHost(deputyHostEntity);
            mViewHolder.refreshDeputyHostView();
        }
        /**
         * 下麦
         */
        else if (msg.status == 2) {
            // 下麦
            if (localUid == deputyHost) {
                // 本机
                mAgoraInterface.setClientRole(2);
                ToastUtils.showToast(mActivity, R.string.live_tips_deputy_down_for_local);

                // hasApplied needs no change here, because going on mic already cleared it.
                hasConnected = false;
                mViewHolder.setBottomMenuForAudience();

                mAgoraInterface.stopAudioMixing();
            } else {
                // 其他人
                String tips = mActivity.getString(R.string.live_tips_deputy_down_for_others, StringUtils.ensureNotEmpty(deputyHostNickName));
                ToastUtils.showToast(mActivity, tips);
            }

            // The slot is cleared for local and remote users alike, and the slot views are redrawn
            // afterwards.
            mPresenter.clearDeputyHost(deputyHost);
            mViewHolder.refreshDeputyHostView();
        }
        /**
         * 申请
         */
        else if (msg.status == 0) {
            // 提醒主持人有人申请连麦
            if (mPresenter.isHost()) mViewHolder.showNewApplyConnectTips();
        }
    }
    //endregion

    //region 业务操作
    private void doConnect(final DeputyApplyViewHolder viewHolder, final DeputyHostApplyEntity entity) {
        Logger.dl(LOG_TAG, "[doConnect] applyInfo=" + entity);

        // Host-side acceptance of one application from the list. The slot limit is checked locally
        // before the up request; the deputy appears in a slot only when the status 1 message
        // arrives.
        if (!mPresenter.allowDeputyUp()) {
            Logger.dl(LOG_TAG, "[doConnect] deputy up is not allowed!");
            ToastUtils.showToast(mActivity, R.string.live_tips_connect_deputy_limit);
            return;
        }

        long liveId = mPresenter.getLiveId();
        long uid = entity.uid;
        mLiveLogic.changeDeputyHost(liveId, "up", uid, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onConnectSucceeded((StatusEntity) result);
            }

            @Override
            public void onError(int code, String reason) {
                ToastUtils.showToast(mActivity, reason);
            }

            // On success the button is hidden on this holder and entity.status becomes 1 in place,
            // so the next rebind of that row shows connecting instead of the button.
            public void onConnectSucceeded(StatusEntity result) {
                // 接受连线，隐藏按钮
                viewHolder.btnConnect.setVisibility(View.INVISIBLE);
                entity.status = 1;
            }
        });
    }

    public void doDisconnect(long deputyHostUid) {
        // Called by the host for any slot and by a deputy on themselves from onClickApply. A uid
        // of zero, or one the presenter does not list, gives a no-deputy toast and sends nothing.
        if (deputyHostUid == 0 || !mPresenter.containDeputyHostUid(deputyHostUid)) {
            ToastUtils.showToast(mActivity, R.string.live_tips_no_deputy_host);
            return;
        }

        // 断开连接
        long liveId = mPresenter.getLiveId();
        mLiveLogic.changeDeputyHost(liveId, "down", deputyHostUid, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onDisconnectSucceeded((StatusEntity) result);
            }

            @Override
            public void onError(int code, String reason) {
                ToastUtils.showToast(mActivity, reason);
            }

            // Nothing changes on success; the off-mic effects come from the status 2 message.
            public void onDisconnectSucceeded(StatusEntity result) {
            }
        });
    }

    private void doApply() {
        // Refused while an application is pending, while connected, or while the presenter already
        // lists the local uid as a deputy, each time with the same has-applied toast.
        if (hasApplied
                || hasConnected
                || mPresenter.containDeputyHostUid(mActivity.getLocalUid())) {
            ToastUtils.showToast(mActivity, R.string.live_tips_top_has_apply);
            return;
        }

        long liveId = mPresenter.getLiveId();
        // 申请连麦
        mLiveLogic.applyDeputyHost(liveId, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onApplySucceeded((StatusEntity) result);
            }

            @Override
            public void onError(int code, String reason) {
                Logger.dl(LOG_TAG, "Fail to apply connect, reason=" + reason);
                ToastUtils.showToast(mActivity, R.string.live_tips_fail_apply_deputy_host);
            }

            public void onApplySucceeded(StatusEntity result) {
                // onClickApply hides the list right after calling doApply, so this toast normally
                // shows; if the list is open, the new row is the feedback instead.
                if (!mConnectListDialog.isShowing()) {
                    ToastUtils.showToast(mActivity, R.string.live_tips_top_has_apply);
                }

                hasApplied = true;

                // The server list is fetched only in showDialog, so the user's own row is inserted
                // locally at the head with status 0. With no local account, only the flag is set.
                Account localAccount = mActivity.localAccount;
                if (localAccount != null) {
                    DeputyHostApplyEntity newEntity = new DeputyHostApplyEntity();
                    newEntity.uid = localAccount.getUid();
                    newEntity.nickName = localAccount.getNickName();
                    newEntity.avatarUrl = localAccount.getAvatarUrl();
                    newEntity.liveId = mPresenter.getLiveId();
                    newEntity.status = 0;
                    newEntity.createTime = System.currentTimeMillis();
                    mConnectListDialog.listAdapter.appendItemInHead(newEntity);
                    mConnectListDialog.updateCount();
                }
            }
        });
    }

    public void doCancelApply() {
        // Without a pending application there is nothing to cancel, so no request is sent.
        if (!hasApplied) return;

        long liveId = mPresenter.getLiveId();
        mLiveLogic.cancelDeputyHostApply(liveId, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onCancelApplySucceeded((StatusEntity) result);
            }

            public void onCancelApplySucceeded(StatusEntity result) {
                hasApplied = false;
                mViewHolder.ivConnect.setImageResource(R.drawable.live_apply_deputy_host);

                // 更新列表UI
                List<DeputyHostApplyEntity> dataList = mConnectListDialog.listAdapter.getDataList();
                // Removes the first row with the local uid. Breaking right after remove stops the
                // for-each from stepping over the modified list, which would throw
                // ConcurrentModificationException.
                for (DeputyHostApplyEntity entity : dataList) {
                    if (entity.uid == mActivity.getLocalUid()) {
                        dataList.remove(entity);
                        break;
                    }
                }
                ToastUtils.showToast("已取消连线");
                mConnectListDialog.listAdapter.notifyDataSetChanged();
                mConnectListDialog.updateCount();
            }

            @Override
            public void onError(int code, String reason) {
                Logger.dl(LOG_TAG, "Fail to cancel apply connect, reason=" + reason);
                ToastUtils.showToast(mActivity, reason);
            }
        });
    }
    //endregion

    //region 邀请连麦
    void doInvite() {
        long liveId = mPresenter.getLiveId();
        long uid = 0;      // 全员推送，接受者需要筛选
        mLiveLogic.liveInviteDeputy(liveId, uid, new LogicCallback() {
            @Override
            public void onFinish(Object result) {
                onInviteSucceeded((StatusEntity) result);
            }

            @Override
            public void onError(int code, String reason) {
                ToastUtils.showToast(mActivity, reason);
            }

            public void onInviteSucceeded(StatusEntity result) {
                // 提示用户直播间已经发送了邀请消息
                ToastUtils.showToast(mActivity, R.string.live_tips_host_invite);
            }
        });

        // The list is hidden straight away, without waiting for the invite request to finish.
        if (mConnectListDialog.isShowing()) {
            mConnectListDialog.doHide();
        }
    }
    //endregion

    //region 连麦列表视图及视图管理Dialog
    class DeputyApplyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public CircularWebImageView ivAvatar;
        public TextView tvNickname;
        public ViewGroup vgStatusWrap;
        public ImageView ivStatusFlag;
        public TextView tvStatus;
        public Button btnConnect;

        public DeputyApplyViewHolder(View itemView) {
            super(itemView);

            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            ivAvatar = (CircularWebImageView) itemView.findViewById(R.id.iv_avatar);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);

            vgStatusWrap = (ViewGroup) itemView.findViewById(R.id.vg_status_wrap);
            ivStatusFlag = (ImageView) itemView.findViewById(R.id.iv_status_flag);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            btnConnect = (Button) itemView.findViewById(R.id.btn_connect);
        }
    }

    /**
     * Backs the connect list. It starts empty; ConnectListDialog.show replaces its contents and
     * doApply prepends to them.
     */
    class DeputyApplyAdapter extends BaseRecyclerAdapter<DeputyHostApplyEntity, RecyclerView.ViewHolder> {
        public DeputyApplyAdapter(Context context) {
            super(context, new ArrayList<DeputyHostApplyEntity>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = mInflater.inflate(R.layout.view_live_voice_deputy_item, parent, false);
            return new DeputyApplyViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final DeputyApplyViewHolder viewHolder = (DeputyApplyViewHolder) holder;
            final DeputyHostApplyEntity entity = getItem(position);

            // Rows are numbered from 1, so position 0 shows 1.
            viewHolder.tvIndex.setText(String.valueOf(position + 1));
            viewHolder.ivAvatar.setAvatarUrl(entity.avatarUrl, R.drawable.default_avatar);
            viewHolder.tvNickname.setText(StringUtils.ensureNotEmpty(entity.nickName));

            // All four visibilities are reset before the role branch because holders are recycled;
            // without this, a row reused from a host's pending entry could keep its connect
            // button.
            viewHolder.vgStatusWrap.setVisibility(View.VISIBLE);
            viewHolder.btnConnect.setVisibility(View.GONE);
            viewHolder.ivStatusFlag.setVisibility(View.GONE);
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            // The host gets a connect button for status 0 and a flag plus text for 1 and 2; a
            // listener sees waiting or connecting text, with the flag only for status 2.
            if (mPresenter.isHost()) {
                if (entity.status == 0) {
                    viewHolder.vgStatusWrap.setVisibility(View.GONE);
                    viewHolder.btnConnect.setVisibility(View.VISIBLE);
                    // The listener is set on every bind so it captures this row's own entity and
                    // holder.
                    viewHolder.btnConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doConnect(viewHolder, entity);
                        }
                    });
                } else if (entity.status == 1) {
                    viewHolder.ivStatusFlag.setVisibility(View.VISIBLE);
                    viewHolder.tvStatus.setText(R.string.live_connect_status_connecting);
                } else if (entity.status == 2) {
                    viewHolder.ivStatusFlag.setVisibility(View.VISIBLE);
                    viewHolder.tvStatus.setText(R.string.live_connect_status_has_done);
                }
            } else {
                if (entity.status == 0) {
                    viewHolder.tvStatus.setText(R.string.live_connect_status_waiting);
                } else if (entity.status == 1) {
                    viewHolder.tvStatus.setText(R.string.live_connect_status_connecting);
                } else if (entity.status == 2) {
                    viewHolder.ivStatusFlag.setVisibility(View.VISIBLE);
                    viewHolder.tvStatus.setText(R.string.live_connect_status_has_done);
                }
            }
        }
    }

    /**
     * 连麦列表Dialog
     */
    class ConnectListDialog {
        /**
         * The popup fills the screen and is shown at 0, 0 over the activity's content view.
         */
        private CommonPopupWindow popupWindow;
        private View contentView;

        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.rv_item_list)
        RecyclerView rvItemList;
        @BindView(R.id.btn_apply)
        Button btnApply;
        @BindView(R.id.btn_invite)
        Button btnInvite;

        /**
         * Created in the constructor and kept for the dialog's lifetime; the controller edits its
         * data list directly.
         */
        DeputyApplyAdapter listAdapter = null;

        public ConnectListDialog(Activity activity) {
            contentView = LayoutInflater.from(activity)
                    .inflate(R.layout.popup_live_voice_deputy, null);
            // Binding must come before rvItemList is used below; the click handlers annotated in
            // this class are attached here too.
            ButterKnife.bind(this, contentView);

            popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);      // 列表
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvItemList.setLayoutManager(layoutManager);

            listAdapter = new DeputyApplyAdapter(activity);
            rvItemList.setAdapter(listAdapter);
        }

        /**
         * The host hides apply and shows invite; a listener shows apply and hides invite.
         */
        void updateButtonsForRole(boolean isHost) {
            if (isHost) {
                btnApply.setVisibility(View.GONE);
                btnInvite.setVisibility(View.VISIBLE);
            } else {
                btnApply.setVisibility(View.VISIBLE);
                btnInvite.setVisibility(View.GONE);
            }
        }

        /**
         * Unlike doClose, this path re-shows the host's new-apply tip while any row still has
         * status 0, so pending applications stay flagged after the list closes.
         */
        @OnClick(R.id.ll_empty)
        void doHide() {
            popupWindow.dismiss();

            if (mPresenter.isHost()) {
                List<DeputyHostApplyEntity> entityList = listAdapter.getDataList();
                for (DeputyHostApplyEntity entity : entityList) {
                    if (entity.status == 0) {
                        mViewHolder.showNewApplyConnectTips();
                        break;
                    }
                }
            }
        }

        /**
         * One button with three actions chosen by the shared flags: connected disconnects the
         * local user, pending cancels, otherwise it applies. The list is hidden right after,
         * before any reply.
         */
        @OnClick(R.id.btn_apply)
        void onClickApply() {
            if (hasConnected) {
                doDisconnect(mActivity.getLocalUid());
            } else if (hasApplied) {
                doCancelApply();
                //取消申请连线
                ReportUtil.reportEvent(mActivity, "room_cancel_connect_click");
            } else {
                doApply();
                //申请连线
                ReportUtil.reportEvent(mActivity, "room_apply_connect_click");
            }

            doHide();
        }

        @OnClick(R.id.btn_invite)
        void onClickInvite() {
            doInvite();
        }

        @OnClick(R.id.iv_close)
        void doClose() {
            popupWindow.dismiss();
        }

        /**
         * Called only from show, so the text reflects the flags at the moment the list opens.
         */
        void updateApplyButtonText() {
            if (hasConnected) {
                btnApply.setText(R.string.live_action_connect_disconnect);
            } else if (hasApplied) {
                btnApply.setText(R.string.live_action_connect_cancel_apply);
            } else {
                btnApply.setText(R.string.live_action_connect_apply);
            }
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }

        public void updateCount() {
            // Counts the adapter's rows, which can include the locally inserted own row.
            int count = listAdapter.getItemCount();
            tvCount.setText(String.valueOf(count));
        }

        /**
         * A null list is treated as empty. The adapter content is replaced, so rows doApply
         * inserted locally give way to the server list; three applications show a count of 3 and
         * rows 1 to 3.
         */
        public void show(Activity activity, List<DeputyHostApplyEntity> applyList) {
            if (null == applyList) {
                applyList = new ArrayList<>();
            }

            updateApplyButtonText();

            tvCount.setText(String.valueOf(applyList.size()));
            listAdapter.clear();
            listAdapter.appendItems(applyList);

            popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
        }
    }
    //endregion

    //region 邀请连麦通知Dialog
    class InviteNotifyDialog {
        private CommonPopupWindow popupWindow;
        private View contentView;

        /**
         * Inflated and bound once in init; shown when an invite message for this room passes the
         * checks in onMessage.
         */
        public InviteNotifyDialog(Activity activity) {
            contentView = LayoutInflater.from(activity)
                    .inflate(R.layout.popup_live_voice_invite_deputy, null);
            ButterKnife.bind(this, contentView);

            //创建弹窗
            popupWindow = new CommonPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
        }

        @OnClick({R.id.vg_main, R.id.btn_refuse, R.id.btn_close})
        void doHide() {
            popupWindow.dismiss();
        }

        @OnClick(R.id.btn_confirm)
        void onClickConfirm() {
            // 接受邀请就将伺机申请连线
            doApply();

            // doApply keeps its own guards, so confirming while already applied or connected only
            // shows a toast before the popup closes.
            popupWindow.dismiss();
        }

        public void show(Activity activity) {
            popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
        }
    }
    //endregion

}
