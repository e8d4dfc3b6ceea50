/*
 * Runs the room's note book. showNoteBook opens the popup and loads the room's notes from the
 * server. The popup's callbacks either play a note through the audio engine or start recording.
 * The recording path runs from showRecord through SendAudioDialog and uploadAudio to sendNote.
 * sendNote posts the uploaded file as an audio note and reloads the list if the book is still
 * showing. init must run first because it stores the activity and the NoteLogic used everywhere
 * else.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.Gravity;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.live.NoteEntity;
import com.quavovan.app.data.entity.live.NoteListEntity;
import com.quavovan.app.data.entity.live.NoteResourceEntity;
import com.quavovan.app.event.LivePlayNoteEvent;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.live.NoteLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.activity.live.dialog.PopupNoteBook;
import com.quavovan.app.ui.dialog.SendAudioDialog;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 留言面板相关功能实现
 */
public class LiveNoteController {

    /**
     * Built on the first showNoteBook and reused, so its listener is attached only once.
     */
    private PopupNoteBook popupNoteBook;

    private NoteLogic noteLogic;
    private SendAudioDialog sendAudioDialog;

    private LiveVoicePresenter mPresenter;
    private LiveVoiceViewHolder mViewHolder;
    private LiveVoiceActivity mActivity;

    public LiveNoteController(LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        this.mViewHolder = viewHolder;
        this.mPresenter = presenter;
    }

    public void init(LiveVoiceActivity activity) {
        this.mActivity = activity;
        noteLogic = new NoteLogic(mActivity);

    }

    /**
     * Opens the note book over the room and loads the room's notes into it.
     */
    public void showNoteBook() {
        if (popupNoteBook == null) {
            popupNoteBook = new PopupNoteBook(mActivity, new PopupNoteBook.ActionListener() {
                @Override
                public void onRecord() {
                    showRecord();
                }

                @Override
                public void onPlay(NoteEntity note) {
                    playNote(note);
                }
            });
        }
        popupNoteBook.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
        // The notes are fetched on every showing, so the list is fresh each time the book opens.
        loadNotes();
    }

    private void loadNotes() {
        noteLogic.getNotes(mPresenter.getRoomId(), new LogicCallback<NoteListEntity>() {
            @Override
            public void onFinish(NoteListEntity result) {
                // Hands the loaded list to the popup to display.
                popupNoteBook.setNotes(result.list);
            }

            @Override
            public void onError(int stateCode, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * A voice note plays through the engine's audio mixing, in place of the music playing.
     */
    private void playNote(NoteEntity note) {
        // A note without a resource or URL is ignored.
        if (note.resource == null || note.resource.resourceUrl == null) {
            return;
        }
        // The note's URL goes to the worker thread's audio mixing, and the posted event tells
        // subscribers that a note has started.
        MyApplication.getApplication().getAgoraWorkerThread().startAudioMixing(note.resource.resourceUrl, false, false, 1);
        EventBus.getDefault().post(new LivePlayNoteEvent());
    }

    private void showRecord() {
        // Users on the mic cannot leave notes, so they get a toast and no dialog.
        if (mPresenter.isOnlineUser()) {
            ToastUtils.showToast("当前在麦上，不能留言");
            return;
        }

        // The dialog is built once; its listener hides it after each send.
        if (sendAudioDialog == null) {
            sendAudioDialog = new SendAudioDialog(mActivity, 1, new SendAudioDialog.ActionListener() {
                @Override
                public void doHide() {
                }

                @Override
                public void doSendRecord(final String recordFilePath, final Long duration) {
                    // Upload starts and the dialog hides at once, without waiting for the upload
                    // result.
                    uploadAudio(recordFilePath, duration);
                    sendAudioDialog.hide();
                }
            });

        }

        sendAudioDialog.show();
    }

    private void uploadAudio(final String filePath, final Long duration) {
        FileUploadLogic fileUploadLogic = new FileUploadLogic(mActivity);
        // The callback is raw, so the result arrives as Object and is cast to the String URL of
        // the uploaded file.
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
     * recordFilePath holds the uploaded file's URL passed on from uploadAudio, not a local path.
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
                // The list is reloaded only while the book is open, so a closed book is not
                // fetched again.
                if (popupNoteBook != null && popupNoteBook.isShowing()) {
                    loadNotes();
                }
            }

            @Override
            public void onError(int stateCode, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

}
