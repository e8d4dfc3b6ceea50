package com.quavovan.app.ui.activity.live.controller;

import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.live.NoteResourceEntity;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.live.NoteLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.activity.live.dialog.PopupNoteBook;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.app.util.ToastUtils;

/**
 * 留言面板相关功能实现
 */
public class LiveNoteController {

    private PopupNoteBook popupNoteBook;

    private NoteLogic noteLogic;
    private SendAudioDialog sendAudioDialog;

    private LiveVoicePresenter mPresenter;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoiceActivity mActivity;

    /**
     * init must run before showRecord or sendNote, because both depend on mActivity and noteLogic.
     */
    public LiveNoteController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        this.mViewHolder = viewHolder;
        this.mPresenter = presenter;
    }

    public void init(LiveVoiceActivity activity) {
        this.mActivity = activity;
        noteLogic = new NoteLogic(mActivity);

    }

    public void showNoteBook() {
        showRecord();
    }

    private void showRecord() {
        // Users currently on the mic may not record a note.
        if (mPresenter.isOnlineUser()) {
            ToastUtils.showToast("当前在麦上，不能留言");
            return;
        }

        if (sendAudioDialog == null) {
            // Created once. Later calls reuse the same dialog and listener.
            sendAudioDialog = new SendAudioDialog(mActivity, 1, new SendAudioDialog.ActionListener() {
                @Override
                public void doHide() {
                }

                @Override
                public void doSendRecord(final String recordFilePath, final Long duration) {
                    // Upload runs asynchronously. The dialog is hidden right away without waiting
                    // for the result.
                    uploadAudio(recordFilePath, duration);
                    sendAudioDialog.hide();
                }
            });

        }

        sendAudioDialog.show();
    }

    /**
     * onFinish treats the result as the uploaded file URL. On error only a toast is shown and no
     * note is sent.
     */
    private void uploadAudio(final String filePath, final Long duration) {
        FileUploadLogic fileUploadLogic = new FileUploadLogic(mActivity);
        fileUploadLogic.uploadAudio(filePath, new LogicCallback() {
            @Override
            public void onFinish(Object fileUrl) {
                onUploaded((String) fileUrl);
            }

            public void onUploaded(String fileUrl) {
                sendNote(fileUrl, duration);
            }

            @Override
            public void onError(int stateCode, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * recordFilePath here holds the uploaded URL, not a local path. The note goes to the
     * presenter's current room. Success is cast to EmptyDataEntity.
     */
    private void sendNote(String recordFilePath, Long duration) {
        NoteResourceEntity sourceEntity = new NoteResourceEntity();
        sourceEntity.resourceType = 2;
        sourceEntity.resourceUrl = recordFilePath;
        sourceEntity.resourceDuration = duration;
        noteLogic.sendNote(mPresenter.getRoomId(), 2, null, sourceEntity, new LogicCallback() {

            @Override
            public void onFinish(Object t) {
                onSent((EmptyDataEntity) t);
            }

            public void onSent(EmptyDataEntity note) {
                ToastUtils.showToast("留言发送成功");
            }

            @Override
            public void onError(int stateCode, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

}
