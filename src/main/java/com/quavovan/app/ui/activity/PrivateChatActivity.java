/*
 * Runs the one-to-one chat screen: it pages through the stored messages of a conversation, sends
 * text, picked images or videos and recorded audio, follows the other user and opens a popup for
 * donating coins to them. onCreate takes the conversation and the other user from intent extras,
 * makes sure a Conversation and a User record exist, and then has the PrivateChatPresenter load
 * the first page. Presenter results come back through viewCallback. Media goes out in stages: the
 * file becomes a saved local message row, doUpload starts the ChatService upload for that row,
 * mUploadProgressCallback moves its progress bar, and onFinish sends the uploaded resource.
 * selectedMediaFile, selectedData and selectedHolder carry the upload between those steps.
 */
package com.quavovan.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.db.po.Conversation;
import com.quavovan.app.data.db.po.User;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.MessageResourceEntity;
import com.quavovan.app.data.entity.wallet.WalletDetailEntity;
import com.quavovan.app.data.net.req.MessageResourceParams;
import com.quavovan.app.event.ChatMessageEvent;
import com.quavovan.app.event.ClearConversationEvent;
import com.quavovan.app.event.RechargeCompleteEvent;
import com.quavovan.app.event.RefreshConversationEvent;
import com.quavovan.app.event.UpdateMHItemCountEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.StoreLogic;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.WalletLogic;
import com.quavovan.app.logic.upload.BaseUploadService;
import com.quavovan.app.logic.upload.UploadEntity;
import com.quavovan.app.message.entity.ChatInviteMsg;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.service.ChatService;
import com.quavovan.app.ui.activity.common.PickupMediaActivity;
import com.quavovan.app.ui.adapter.ChatMessageListAdapter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.ViewUtil;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.app.view.IPrivateChatView;
import com.quavovan.app.view.impl.PrivateChatViewDefaultImpl;
import com.quavovan.app.vo.ChatMessageVO;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信页
 */
@NeedLogin
public class PrivateChatActivity extends BaseToolbarSwipBackActivity {

    /**
     * Filled by PrivateChatActivity$$ViewBinder and set back to null by its unbind.
     */
    @BindView(R.id.rv_item_list)
    SuperRecyclerView rvItemList;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.ll_func_container)
    LinearLayout llFuncContainer;
    @BindView(R.id.rl_send_img)
    RelativeLayout rlSendImg;
    @BindView(R.id.rl_send_video)
    RelativeLayout rlSendVideo;
    @BindView(R.id.rl_send_audio)
    RelativeLayout rlSendAudio;
    @BindView(R.id.v_footer)
    View viewFooter;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    /**
     * Messages per page in every executeGetChatMessageList call.
     */
    private static final int PGAE_SIZE = 10;

    private static final float FOOTER_HEIGHT_FOR_GIFT_DONATE = 177F;
    /**
     * Height in dp given to viewFooter while the audio dialog is open; doSendAudio converts it to
     * pixels.
     */
    private static final float FOOTER_HEIGHT_FOR_SEND_AUDIO = 73F;

    /**
     * Page of the next history request. It is reset to 1 for a full reload and raised before each
     * pull-to-refresh, so the second pull asks for page 3.
     */
    private int pageIndex = 1;
    private Activity mActivity;
    /**
     * Starts as the extra, or 0 when that is absent, and is replaced in onCreate by the id of the
     * found or newly created Conversation. History loads only when it is above 0.
     */
    private long conversationId;
    /**
     * 0 when the intent carries no extra_otherUid.
     */
    private long otherUid;
    private String otherNickname;
    private String otherAvatarUrl;
    private InputMethodManager mInputMethodManager;
    private PrivateChatPresenter mPrivateChatPresenter;
    private ChatMessageListAdapter mChatMessageListAdapter;
    private Account localAccount;
    private User otherUser;
    /**
     * Created on the first audio tap and reused for later ones.
     */
    private SendAudioDialog sendAudioDialog;

    /**
     * Shows btnSend only while the box holds text; after any edit, an empty box hides it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                btnSend.setVisibility(View.GONE);
            } else {
                btnSend.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The presenter's view: results of loading, sending, following and unlocking arrive here, and
     * the empty overrides ignore theirs.
     */
    IPrivateChatView viewCallback = new PrivateChatViewDefaultImpl() {

        @Override
        public void showError(int errorCode, String tips) {
            // Both spinners stop first, so a failed page request never leaves the refresh
            // indicator running. -5003 opens the coin dialog for otherUid and reports an event,
            // -10006 is silent, and any other code shows tips as a toast.
            rvItemList.completeRefresh();
            rvItemList.completeLoadMore();
            switch (errorCode) {
                case -5003:
                    SimpleDialogUtils.showPrivateChatCoinNotEnoughDialog(mActivity, otherUid);
                    ReportUtil.reportEvent(mActivity, "chat_recharge_show_chat");
                    break;
                case -10006:
                    break;
                default:
                    ToastUtils.showToast(tips);
                    break;
            }
        }

        @Override
        public void showUnlockError(int errorCode, String tips) {
            // Unlike showError, this leaves the list spinners alone; only -5003 gets the coin
            // dialog, and every other code a toast.
            switch (errorCode) {
                case -5003:
                    SimpleDialogUtils.showCoinNotEnoughDialog(mActivity, "chat_unlock_media");
                    break;
                default:
                    ToastUtils.showToast(tips);
                    break;
            }
        }

        @Override
        public void showNoMore() {
            rvItemList.completeRefresh();
            rvItemList.completeLoadMore();
            // Marks the list as exhausted until refreshList resets it.
            rvItemList.setNoMore(true);
        }

        @Override
        public void showMessageList(List<ChatMessage> chatMessageList, boolean clearBefore) {
            rvItemList.completeRefresh();
            rvItemList.completeLoadMore();
            // clearBefore is true for the first page from onCreate and refreshList: the list is
            // replaced and jumps to the bottom. Pull-to-refresh pages pass false, so they are
            // added without scrolling here.
            if (clearBefore) {
                mChatMessageListAdapter.clear();
            }
            mChatMessageListAdapter.appendChatMessageList(chatMessageList);
            if (clearBefore) {
                gotoRvBottom();
            }
        }

        @Override
        public void onGetUnlockPrices(List<Integer> unlockPriceList) {

        }

        @Override
        public void onUnlockMessage(String localMsgId, MessageResourceEntity mrEntity) {

        }

        // Only text messages are added to the adapter here. Image, video and audio messages were
        // added as local placeholders before upload, so their callbacks below only update the
        // conversation.
        @Override
        public void onSendMessageSuccess(ChatMessage sourceChatMsg, String coinTips) {
            mChatMessageListAdapter.addChatMessage(sourceChatMsg);
            handleAfterSendChatMessageSuccess(sourceChatMsg);
            // coinTips, when non-empty, is shown in a dialog after the message is listed.
            if (StringUtils.isNotEmpty(coinTips)) {
                SimpleDialogUtils.showSimpleMessageDialog(mActivity, coinTips);
            }
        }


        @Override
        public void onSendImg(ChatMessage sourceChatMsg) {
            handleAfterSendChatMessageSuccess(sourceChatMsg);
        }

        @Override
        public void onSendVideo(ChatMessage sourceChatMsg) {
            handleAfterSendChatMessageSuccess(sourceChatMsg);
        }

        @Override
        public void onSendAudio(ChatMessage sourceChatMsg) {
            handleAfterSendChatMessageSuccess(sourceChatMsg);
        }

        @Override
        public void onSendMessageFail() {
            etMessage.setText("");
        }


        @Override
        public void showUnFollowView() {
            // The follow label appears here and hides again after a successful follow.
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setText(R.string.text_to_follow);
        }

        @Override
        public void showFollowSuccessView() {
            tvFollow.setVisibility(View.GONE);
            ToastUtils.showToast(R.string.text_has_follow);
        }

        @Override
        public void onDonateMpSuccess(long inviteId, double mpCount) {

        }

        @Override
        public void showAccountWealth(long cmb) {

        }

        @Override
        public void showMpCount(double mpCount) {

        }
    };
    /**
     * Picked or recorded file waiting for upload. While it is set, doSendImg and doSendVideo
     * refuse a new pick. onStart, onFinish and the doUpload checks after the first one clear it.
     */
    private MediaFile selectedMediaFile;
    /**
     * Last balance fetched by getMyMHCoinCount; the donate popup shows it.
     */
    private double myMHCoinCount;
    private UserLogic mUserLogic;
    private WalletLogic mWalletLogic;
    private StoreLogic mStoreLogic;

    /**
     * Re-reads the conversation and stores this message's id, a summary tip and the current time
     * on it. It then saves it and posts a RefreshConversationEvent so listeners see the new last
     * message, and finally scrolls the list down.
     */
    private void handleAfterSendChatMessageSuccess(ChatMessage message) {
        Conversation conversation = PrivateChatPresenter.getConversation(conversationId, otherUid);
        conversation.setLastMsgId(message.getId());
        conversation.setLastMsgTips(PrivateChatPresenter.genPrivateChatMsgTips(message, message.content,
                localAccount.getUid(), localAccount.getUid()));
        conversation.setLastUpdateTime(System.currentTimeMillis());
        PrivateChatPresenter.saveConversation(conversation);
        EventBus.getDefault().post(new RefreshConversationEvent(conversation));
        gotoRvBottom();
    }


    // ----------- sending upload audio video picture

    private UploadEntity uploadingEntity = null;
    /**
     * Registered in onStart and unregistered in onStop, so progress reaches the screen only while
     * it is started. Progress is kept in uploadingEntity, which onStop uses to delete an
     * unfinished upload.
     */
    private BaseUploadService.BaseProgressCallback<Void> mUploadProgressCallback = new BaseUploadService.BaseProgressCallback<Void>() {

        @Override
        public void onProgress(final UploadEntity<Void> entity) {
            uploadingEntity = entity;
            // Progress may arrive off the main thread, so the row update is posted to it;
            // selectedHolder is read when the Runnable runs.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectedHolder != null) {
                        selectedHolder.setProgress(entity.getPercent());
                    }
                }
            });

        }

        @Override
        public void onFinish(UploadEntity<Void> entity) {
            Logger.d2(LOG_TAG, "上传完成啦~");
            // Cleared before the early returns, so a finished upload always frees the next pick
            // even if no row is waiting.
            selectedMediaFile = null;
            uploadingEntity = null;
            if (selectedData == null || selectedHolder == null) {
                Logger.d2(LOG_TAG, "[upload.onFinish] no selectedData or selectedHolder!");
                return;
            }
            MediaFile mf = entity.getMediaFile();
            if (mf == null) {
                return;
            }
            // The local row takes the uploaded path, cover, size and status 0 before the row view
            // redraws.
            if (selectedData != null) {
                selectedData.resourceUrl = mf.getPath();
                selectedData.coverUrl = mf.getCover();
                selectedData.resourceWidth = mf.getWidth();
                selectedData.resourceHeight = mf.getHeight();
                selectedData.status = 0;
            }
            if (selectedHolder != null) {
                selectedHolder.refreshAfterDone(mf);
            }
            // The uploaded file's type picks the send call. Type 0 goes to executeSendImg with
            // resourceType 1. Type 1 goes to executeSendVideo with resourceType 3 plus cover and
            // size. Type 2 goes to executeSendAudio with resourceType 2 plus duration. Any other
            // type sends nothing. selectedData.id lets the presenter tie the result to the local
            // message.
            if (mf.getType() == 0) {
                MessageResourceParams params = new MessageResourceParams();
                params.resourceType = 1;
                params.resourceUrl = mf.getPath();
                mPrivateChatPresenter.executeSendImg(otherUid, null, selectedUnlockPrice, params, selectedData.id);
            } else if (mf.getType() == 1) {
                MessageResourceParams params = new MessageResourceParams();
                params.resourceType = 3;
                params.resourceUrl = mf.getPath();
                params.coverUrl = mf.getCover();
                params.width = mf.getWidth();
                params.height = mf.getHeight();
                mPrivateChatPresenter.executeSendVideo(otherUid, null, selectedUnlockPrice, params, selectedData.id);
            } else if (mf.getType() == 2) {
                MessageResourceParams params = new MessageResourceParams();
                params.resourceType = 2;
                params.resourceUrl = mf.getPath();
                params.resourceDuration = mf.getDuration();
                mPrivateChatPresenter.executeSendAudio(otherUid, null, selectedUnlockPrice, params, selectedData.id);
            }
        }
    };
    /**
     * Row data and view holder of the current upload, set by doUpload; onFinish does not clear
     * them.
     */
    private ChatMessageVO selectedData = null;
    private ChatMessageListAdapter.ProgressViewHolder selectedHolder = null;
    /**
     * Stays -1 in this class. Picked files and their later sends carry it, while recorded audio is
     * created with 0.
     */
    private int selectedUnlockPrice = -1;
    private ChatMessageListAdapter.ActionListener mMessageActionCallback = new ChatMessageListAdapter.ActionListener() {

        @Override
        public void doUnlock(ChatMessageVO data, RecyclerView.ViewHolder holder) {
        }

        @Override
        public void doPlay(ChatMessageVO data) {
            // Rows of type 13 and 12 do nothing. Types 7 and 6 look up the stored message by local
            // id, then by msgId, and open the video player with its url and size. Other types also
            // do nothing.
            if (data.type == 13 || data.type == 12) {
                return;
            }
            if (data.type == 7 || data.type == 6) {
                ChatMessage chatMessage = PrivateChatPresenter.getChatMessageById(data.id);
                if (chatMessage == null) {
                    chatMessage = PrivateChatPresenter.getChatMessageByMsgId(data.msgId);
                }
                if (chatMessage != null) {
                    Navigator.getInstance().gotoVideoPlay(mActivity, chatMessage.resourceUrl, chatMessage.resourceWidth, chatMessage.resourceHeight);
                }
            }
        }

        @Override
        public boolean doUpload(ChatMessageVO data, ChatMessageListAdapter.ProgressViewHolder holder) {
            // Each check returns false so no upload starts, and all but the first also drop
            // selectedMediaFile. The row must be of type 5, 7 or 13, and its resourceUrl must
            // equal the selected path: a row showing /a while /b is selected is rejected.
            if (selectedMediaFile == null || StringUtils.isEmpty(selectedMediaFile.getPath())) {
                Logger.d2(LOG_TAG, "[mMessageActionCallback.doUpload] no selected media file!");
                return false;
            }
            if (data == null || StringUtils.isEmpty(data.resourceUrl)) {
                Logger.d2(LOG_TAG, "[mMessageActionCallback.doUpload] no resource url!");
                selectedMediaFile = null;
                return false;
            }
            if (data.type != 5 && data.type != 7 && data.type != 13) {
                Logger.d2(LOG_TAG, "[mMessageActionCallback.doUpload] not valid type of ChatMessageVO!");
                selectedMediaFile = null;
                return false;
            }
            if (!data.resourceUrl.equals(selectedMediaFile.getPath())) {
                Logger.d2(LOG_TAG, "[mMessageActionCallback.doUpload] path is not the same!");
                selectedMediaFile = null;
                return false;
            }
            // The row is remembered so onProgress and onFinish can update it; the upload itself
            // runs in ChatService and reports through mUploadProgressCallback.
            selectedData = data;
            selectedHolder = holder;
            ChatService.upload(mActivity, selectedMediaFile);
            return true;
        }

        @Override
        public void doCallByChatInvite(String topic, ChatInviteMsg chatInviteMsg) {
            Logger.d2(LOG_TAG, "[doCallByChatInvite] topic=" + topic + ", msg=" + chatInviteMsg);
        }
    };


    /**
     * Order matters here. The account check comes before the presenter and views exist, and
     * initViews runs before the first load because showMessageList writes into the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        mActivity = this;
        long appHeadId = getIntent().getLongExtra("extra_conversationId", 0L);
        conversationId = appHeadId;
        otherUid = getIntent().getLongExtra("extra_otherUid", 0);
        otherNickname = getIntent().getStringExtra("extra_otherNickname");
        otherAvatarUrl = getIntent().getStringExtra("extra_otherAvatarUrl");

        setTitle(otherNickname);
        mUserLogic = LogicFactory.getUserLogic(mActivity);
        mWalletLogic=LogicFactory.getWalletLogic(mActivity);
        mStoreLogic=LogicFactory.getStoreLogic(mActivity);

        localAccount = LogicFactory.getUserLogic(this).loadLocalAccount();
        // Without a local account the screen closes before anything else is set up.
        if (localAccount == null) {
            finish();
            return;
        }
        // Presenter results are delivered to viewCallback.
        mPrivateChatPresenter = PresenterFactory.createPrivateChatPresenter(viewCallback);
        mPrivateChatPresenter.executeGetFollowStatus(otherUid);
        // 获取会话，检查是否需要更新未读数
        Conversation currentConversation = PrivateChatPresenter.getConversation(conversationId, otherUid);
        // A chat opened without a stored conversation gets one created and saved here, and
        // conversationId then takes its id.
        if (currentConversation == null) {
            currentConversation = PrivateChatPresenter.createAndSaveConversation(otherUid, otherNickname, otherAvatarUrl);
        }
        conversationId = currentConversation.getId();
        Logger.d2(LOG_TAG, "[onCreate] conversation=" + currentConversation);
        // Opening the chat zeroes the unread count and posts a RefreshConversationEvent so
        // listeners update their counts.
        if (currentConversation != null && currentConversation.unreadCount > 0) {
            currentConversation.setUnreadCount(0);
            PrivateChatPresenter.saveConversation(currentConversation);
            EventBus.getDefault().post(new RefreshConversationEvent(currentConversation));

        }
        // 获取对方用户信息
        otherUser = PrivateChatPresenter.getUser(otherUid);
        // Without a stored user, one is built from the extras and saved, so the adapter has a name
        // and avatar for the other side.
        if (otherUser == null) {
            otherUser = new User();
            otherUser.setId(otherUid);
            otherUser.setName(otherNickname);
            otherUser.setAvatarUrl(otherAvatarUrl);
            PrivateChatPresenter.saveUser(otherUser);
        }
        initViews();
        pageIndex = 1;
        // With clearBefore true, the first page replaces the list and scrolls to the bottom.
        if (conversationId > 0) {
            mPrivateChatPresenter.executeGetChatMessageList(conversationId, pageIndex, PGAE_SIZE, true);
        }
        // Used by doSendAudio to hide the keyboard.
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop. Clearing the selection means a file left from
        // before the stop no longer blocks new picks.
        ChatService.registerProgressCallback(this, mUploadProgressCallback);
        selectedMediaFile = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An upload that reported progress but not finish is deleted when the screen stops.
        ChatService.unRegisterProgressCallback(this, mUploadProgressCallback);
        if (uploadingEntity != null) {
            ChatService.deleteUpload(ChatService.class, mActivity, uploadingEntity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio the list is playing, then zeroes the unread count again for messages
        // that arrived while the chat was open.
        mChatMessageListAdapter.checkAndStopPlayAudio();
        if (conversationId >= 0) {
            Conversation conversation = PrivateChatPresenter.getConversation(conversationId, otherUid);
            if (conversation != null && conversation.unreadCount > 0) {
                conversation.setUnreadCount(0);
                PrivateChatPresenter.saveConversation(conversation);
                EventBus.getDefault().post(new RefreshConversationEvent(conversation));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreate returned early for lack of an account.
        if (mPrivateChatPresenter != null) {
            mPrivateChatPresenter.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; a null media file leaves the selection as it was.
        if (requestCode == 0) {
            // 检查要上传的片子，伪造一个消息对象展示出来，并且异步上传，成功后再执行正常发送消息
            MediaFile mediaFile = PickupMediaActivity.getMediaFileFromActivityResult(data);
            Logger.d2(LOG_TAG, " uploading mediaFile=" + mediaFile);
            if (mediaFile != null) {
                selectedMediaFile = mediaFile;
                doSendSelectedMediaFile();
            }
        }
    }

    private void doSendSelectedMediaFile() {
        // Builds a placeholder message from the selected file; a null result shows a toast and
        // nothing is saved or listed.
        ChatMessage localMessage = PrivateChatPresenter.createLocalChatMessageByMediaFile(selectedMediaFile, conversationId, localAccount.getUid(), selectedUnlockPrice);
        if (localMessage == null) {
            ToastUtils.showToast(mActivity.getString(R.string.private_chat_tips_no_media));
            return;
        }
        // 保存这个消息
        PrivateChatPresenter.saveChatMessage(localMessage);
        mChatMessageListAdapter.addChatMessage(localMessage);
        gotoRvBottom();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        // The balance is fetched up front so the donate popup has a value to show.
        getMyMHCoinCount();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItemList.setLayoutManager(layoutManager);
        // Pull-to-refresh loads further history pages; load-more is off.
        rvItemList.setRefreshEnabled(true);
        rvItemList.setLoadMoreEnabled(false);
        rvItemList.setRefreshProgressStyle(22);

        rvItemList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list gets shorter at the bottom, for example from 1800 to 1000 as the
                // keyboard opens, it scrolls to the last item after 100 ms so the newest message
                // stays visible.
                if (bottom < oldBottom) {//keyboard bar
                    rvItemList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvItemList.smoothScrollToPosition(rvItemList.getAdapter().getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });
        mChatMessageListAdapter = new ChatMessageListAdapter(mActivity, new ArrayList<ChatMessageVO>(), localAccount, otherUser);
        mChatMessageListAdapter.setActionListener(mMessageActionCallback);
        rvItemList.setAdapter(mChatMessageListAdapter);
        rvItemList.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page number rises before the request, so the first pull asks for page 2 with
                // clearBefore false. Without a conversation the spinner just stops.
                pageIndex++;
                if (conversationId > 0) {
                    mPrivateChatPresenter.executeGetChatMessageList(conversationId, pageIndex, PGAE_SIZE, false);
                } else {
                    rvItemList.completeRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

        etMessage.addTextChangedListener(mTextWatcher);
        // Typed text is capped at 360 characters.
        etMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(360)});
        RxUtil.setupClicks(btnSend, 1L, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                doSendMessage();
            }
        });
    }

    public void refreshList() {
        // Full reload: clears the no-more flag set by showNoMore, goes back to page 1 and replaces
        // the list.
        rvItemList.setNoMore(false);
        pageIndex = 1;
        if (conversationId > 0) {
            mPrivateChatPresenter.executeGetChatMessageList(conversationId, pageIndex, PGAE_SIZE, true);
        }
    }

    private void gotoRvBottom() {
        // Jumps without animation to the position equal to the adapter's item count.
        rvItemList.scrollToPosition(mChatMessageListAdapter.getItemCount());
    }

    /**
     * Used for recorded audio, like doSendSelectedMediaFile for picked files: it saves and shows
     * the local message, whose row starts the upload through doUpload; the send follows in
     * mUploadProgressCallback.onFinish.
     */
    private void sendChatMsg(ChatMessage chatMessage) {
        if (chatMessage == null) {
            ToastUtils.showToast(mActivity.getString(R.string.private_chat_tips_no_media));
            return;
        }
        // 保存这个消息
        PrivateChatPresenter.saveChatMessage(chatMessage);
        mChatMessageListAdapter.addChatMessage(chatMessage);
        gotoRvBottom();
        ReportUtil.reportEvent(mActivity, "voice_sent_success");
    }

    void doSendMessage() {
        // An empty box shows a toast and sends nothing. The box is cleared before the presenter
        // call, and the text reaches the list only in onSendMessageSuccess.
        String message = etMessage.getText().toString();
        if (StringUtils.isEmpty(message)) {
            ToastUtils.showToast(getString(R.string.private_chat_tips_no_content));
            return;
        }
        etMessage.setText("");
        mPrivateChatPresenter.executeSendText(conversationId, otherUid, message);
        ReportUtil.reportEvent(mActivity, "private_msg_send");
    }

    @OnClick(R.id.ll_list_container)
    void doClickListContainer() {
        // Tapping the message area hides the function panel if it is showing.
        if (llFuncContainer.getVisibility() == View.VISIBLE) {
            llFuncContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_send_img)
    void doSendImg() {
        // Refused while an earlier file is still selected; the picked file comes back in
        // onActivityResult.
        if (selectedMediaFile != null) {
            ToastUtils.showToast(mActivity, R.string.private_chat_tips_uploading);
            return;
        }
        Navigator.getInstance().gotoMediaPickup(mActivity, 0, 0);
    }

    @OnClick(R.id.rl_send_video)
    void doSendVideo() {
        // Same guard as doSendImg; the picker result also returns through onActivityResult.
        if (selectedMediaFile != null) {
            ToastUtils.showToast(mActivity, R.string.private_chat_tips_uploading);
            return;
        }
        Navigator.getInstance().gotoMediaPickup(mActivity, 0, 1);
    }

    @OnClick(R.id.rl_send_audio)
    void doSendAudio() {
        // On API 23 and up RECORD_AUDIO is requested, and a denial opens the app's settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(PrivateChatActivity.this);
            rxPermissions
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (!granted) {
                                AndroidUtil.gotoApplicationDetail(mActivity, getPackageName());
                            }
                        }
                    });
        }
        ReportUtil.reportEvent(mActivity, "chat_send_voice");
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
        }

        if (this.sendAudioDialog == null) {
            this.sendAudioDialog = new SendAudioDialog(this, 1, new SendAudioDialog.ActionListener() {
                @Override
                public void doSendRecord(String audioPath, Long duration) {
                    // A recording becomes a type 2 MediaFile and the current selection, so
                    // doUpload accepts the row whose path matches; it is created with unlock price
                    // 0.
                    MediaFile mf = new MediaFile();
                    mf.setDuration(duration);
                    mf.setType(2);
                    mf.setPath(audioPath);
                    selectedMediaFile = mf;
                    ChatMessage chatMessage = PrivateChatPresenter.createLocalChatMessageByMediaFile(mf, conversationId, localAccount.getUid(), 0);
                    sendChatMsg(chatMessage);
                }

                @Override
                public void doHide() {
                    viewFooter.setVisibility(View.GONE);
                }
            });
        }
        this.sendAudioDialog.show();

        // The footer is sized to 73 dp and shown while the dialog is open; doHide hides it again.
        ViewGroup.LayoutParams layoutParams = viewFooter.getLayoutParams();
        layoutParams.height = (int) ViewUtil.convertDpToPixel(FOOTER_HEIGHT_FOR_SEND_AUDIO, this);
        viewFooter.setLayoutParams(layoutParams);
        viewFooter.setVisibility(View.VISIBLE);
    }

    //关注用户
    @OnClick(R.id.tv_follow)
    void followUser() {
        // Success comes back through showFollowSuccessView, which hides the follow label.
        mPrivateChatPresenter.executeFollowUser(otherUid);
        ReportUtil.reportEvent(mActivity, "chat_follow");
    }

    // ------------------ event -------------
    // 私信消息
    public void onEvent(ChatMessageEvent event) {
        // Events without a message or for another user are ignored. Only messages whose localUid
        // equals this account's uid are listed; the unread count is then zeroed and a
        // ClearConversationEvent posted.
        ChatMessage message = event.chatMsg;
        if (message == null) {
            return;
        }
        if (event.otherUid != otherUid) {
            return;
        }
        if (localAccount.getUid().equals(message.localUid)) {
            mChatMessageListAdapter.addChatMessage(message);
            gotoRvBottom();
            // 清除通知
            Conversation conversation = PrivateChatPresenter.getConversation(conversationId, otherUid);
            if (conversation != null && conversation.unreadCount > 0) {
                conversation.setUnreadCount(0);
                PrivateChatPresenter.saveConversation(conversation);
                EventBus.getDefault().post(new ClearConversationEvent());
            }
        }
    }

    public void onEvent(UpdateMHItemCountEvent event) {
        // Refetches the balance so an open popup shows the new count.
        getMyMHCoinCount();
    }

    //獲取麻花幣數量
    public void getMyMHCoinCount() {
        // Asynchronous. On success the balance is stored and pushed into the donate popup if one
        // exists; on error tips is shown as a toast.
        mWalletLogic.getWalletDetail(new LogicCallback() {
            @Override
            public void onFinish(Object data) {
                WalletDetailEntity entity = (WalletDetailEntity) data;
                handleWalletDetail(entity);
            }

            public void handleWalletDetail(WalletDetailEntity entity) {
                myMHCoinCount = entity.mhCoin;
                if (mDonateMaHuaCoinDialog != null) {
                    mDonateMaHuaCoinDialog.updateMaHuaCoin();
                }
            }

            @Override
            public void onError(int errorCode, String tips) {
                ToastUtils.showToast(tips);
            }
        });
    }

    // 赠送麻花币
    @OnClick(R.id.rl_donate_mahua_coin)
    public void donateMaHuaCoin() {
        showDonateMHCoinDialog();
    }

    /**
     * A new popup is made on every donate tap; this field holds the latest one, which receives
     * balance updates.
     */
    private DonateMaHuaCoinDialog mDonateMaHuaCoinDialog;

    // 显示赠送麻花币Dialog
    private void showDonateMHCoinDialog() {
        mDonateMaHuaCoinDialog = new DonateMaHuaCoinDialog();
        mDonateMaHuaCoinDialog.show();
    }

    /**
     * Full-screen popup for donating coins to otherUid. As an inner class it reads the activity's
     * balance, nickname, logic objects and presenter.
     */
    public class DonateMaHuaCoinDialog {

        @BindView(R.id.tv_my_mh_coin_count)
        TextView tvMyMhCoinCount;
        @BindView(R.id.tv_donee_name)
        TextView tvDoneeName;
        @BindView(R.id.et_donate_mh_coin_count)
        EditText etDonateMhCoinCount;


        private CommonPopupWindow popupWindow;
        private View mContentView;

        public DonateMaHuaCoinDialog() {

            mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_donate_mp, null);
            // The popup is full-screen, may use the keyboard and resizes for it, so the amount
            // field stays usable while typing.
            popupWindow = new CommonPopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Binding comes before the texts below, since the view fields are null until then.
            ButterKnife.bind(this, mContentView);
            tvMyMhCoinCount.setText(String.valueOf(myMHCoinCount));
            tvDoneeName.setText(StringUtils.ensureNotEmpty(otherNickname));
        }

        public void updateMaHuaCoin() {
            tvMyMhCoinCount.setText(String.valueOf(myMHCoinCount));
        }

        public void show() {
            // Centred over the activity's content view.
            popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.CENTER, 0, 0);
        }

        // 关闭
        @OnClick(R.id.iv_close)
        public void closeWindow() {
            // Also called after a donation succeeds and on error -11002.
            popupWindow.dismiss();
        }

        // 赠送
        @OnClick(R.id.tv_btn_donate)
        public void donateMHCoin() {
            // An empty amount shows a toast and nothing is sent. The text is parsed with
            // Double.valueOf, so "5" donates 5.0. On success a toast shows, the balance is
            // refreshed, a chat message quoting the amount as typed goes to the other user, and
            // the popup closes.
            String donateCount = etDonateMhCoinCount.getText().toString();
            if (StringUtils.isEmpty(donateCount)) {
                ToastUtils.showToast("请输入正确的赠送数量");
                return;
            }
            mStoreLogic.donateMaHuaCoin(Double.valueOf(donateCount), otherUid, new LogicCallback() {
                @Override
                public void onFinish(Object data) {
                    EmptyDataEntity entity = (EmptyDataEntity) data;
                    handleDonateSuccess(entity);
                }

                public void handleDonateSuccess(EmptyDataEntity entity) {
                    ToastUtils.showToast("赠送成功");
                    getMyMHCoinCount();
                    //发送一条消息给好友
                    mPrivateChatPresenter.executeSendText(conversationId, otherUid, String.format("我赠送给你" + donateCount + "个麻花币，快拿去花吧!"));
                    mDonateMaHuaCoinDialog.closeWindow();
                }

                @Override
                public void onError(int errorCode, String tips) {
                    // -11002 closes the popup and offers a dialog whose positive button opens the
                    // mall; any other code shows tips.
                    if (errorCode == -11002) {
                        mDonateMaHuaCoinDialog.closeWindow();
                        SimpleDialogUtils.showCustomConfirmDialog(mActivity, "道具数量不足", "您的 赠送卡 数量不足，请到麻花商城兑换。", "前往商城", "取消", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                //商城
                                Navigator.getInstance().gotoMaHuaMall(mActivity);
                            }
                        });
                    } else {
                        ToastUtils.showToast(tips);
                    }

                }
            });
        }
    }

    public void onEvent(RechargeCompleteEvent event) {
    }
}
