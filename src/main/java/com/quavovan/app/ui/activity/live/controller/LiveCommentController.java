/*
 * Runs the comment list of a live voice room: it feeds incoming and locally written comments into
 * a RecyclerView adapter, sends text and image comments through the live logic, and drives the
 * popups around them (text input, image preview card, prop store). init must run before anything
 * else, since it sets the activity, adapter, header tip, account and media picker that the other
 * methods use. A local comment moves through status codes kept on its entity: an image is marked
 * -2 while it is compressed and uploaded, then -4 while the send request runs, ending at 0 on
 * success, -1 if the upload fails or -3 if the send fails; tapping the error icon retries from the
 * failed step.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.common.CommonIntentExtra;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.data.entity.live.LiveCommentResourceEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.live.LiveVoicePresenter;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.logic.upload.FileUploadLogic;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.activity.live.LiveVoiceViewHolder;
import com.quavovan.app.ui.activity.live.adapter.LiveCommentListAdapter;
import com.quavovan.app.ui.activity.live.dialog.PopupMpStore;
import com.quavovan.app.ui.activity.live.mp.MpStoreService;
import com.quavovan.app.ui.base.CommonPopupWindow;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.popupwindow.DialogFragmentComment;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.ViewUtil;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.image.ImageViewUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveCommentController {

    private Activity mActivity;
    private DialogFragmentComment mDialogFragmentComment;

    private LiveVoicePresenter mPresenter;
    private LiveVoiceViewHolder mViewHolder;

    private LiveCommentListAdapter mLiveCommentListAdapter;
    private PopupMpStore popupMpStore;

    private MediaPicker mMediaPicker;
    private ImageCardDialog mImageCardDialog;

    private Account account;
    private TextView textViewTip;

    /**
     * Backing list handed to the adapter in init; receiveComment scans its tail for duplicate
     * msgIds.
     */
    private List<LiveCommentEntity> liveCommentEntityList;

    /**
     * Only stores collaborators and creates the empty list; nothing else works until init supplies
     * the activity.
     */
    public LiveCommentController(final LiveVoiceViewHolder viewHolder, LiveVoicePresenter presenter) {
        this.mViewHolder = viewHolder;
        this.mPresenter = presenter;
        this.liveCommentEntityList = new ArrayList<>();
    }

    /**
     * Builds the adapter over liveCommentEntityList, wires child clicks and long clicks, installs
     * the header tip and auto-scroll, and loads the local account. The account and media picker
     * are assigned last, so genCommentBase and showImagePicker depend on this call having
     * completed.
     */
    public void init(Activity activity, final LiveCommentListAdapter.ActionListener actionListener) {
        this.mActivity = activity;
        mLiveCommentListAdapter = new LiveCommentListAdapter(activity, liveCommentEntityList, actionListener);
        mLiveCommentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final LiveCommentEntity data = mLiveCommentListAdapter.getItem(position);
                // Avatar opens the user's info, the picture opens a viewer on resourceUrl (a local
                // path until upload succeeds, the uploaded address afterwards), and the error icon
                // retries.
                if (view.getId() == R.id.iv_avatar) {
                    actionListener.showUserInfo(data.uid);
                } else if (view.getId() == R.id.iv_img) {
                    Navigator.getInstance().gotoViewSinglePhoto(mActivity, data.resourceInfo.resourceUrl);
                } else if (view.getId() == R.id.iv_error) {
                    // -1: upload failed, -3: send failed
                    if (data.status == -1) {
                        // A failed upload restarts from compression and sets -2 again; a failed
                        // send keeps the already uploaded resourceUrl and only repeats the
                        // request.
                        compressAndUploadPhoto(data);
                    } else if (data.status == -3) {
                        sendComment(data);
                    }
                }
            }
        });

        mLiveCommentListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long-pressing an avatar opens the input box prefilled with an @mention of that
                // user; long-pressing the text copies it to the clipboard.
                if (view.getId() == R.id.iv_avatar) {
                    LiveCommentEntity data = mLiveCommentListAdapter.getItem(position);
                    showInputComment(mActivity, data.nickName);
                } else if (view.getId() == R.id.tv_content) {
                    TextView tv = (TextView) view;
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", tv.getText());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showToast("已复制到剪贴板");
                }
                // Returns false for every view, so the long press is reported as not consumed.
                return false;
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mViewHolder.rvCommentList.setLayoutManager(manager);
        mViewHolder.rvCommentList.setAdapter(mLiveCommentListAdapter);

        View headView = mActivity.getLayoutInflater().inflate(R.layout.layout_live_comment_head, null, false);
        textViewTip = (TextView) headView.findViewById(R.id.tv_tip);
        // initCommentTip runs only after textViewTip has been found; called earlier it would
        // dereference a null field.
        initCommentTip();
        mLiveCommentListAdapter.setHeaderView(headView);
        mLiveCommentListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int count = mLiveCommentListAdapter.getItemCount();
                manager.findLastCompletelyVisibleItemPosition();
                // count - 1 is the adapter's last row, so every insert scrolls the list smoothly
                // to the newest comment.
                mViewHolder.rvCommentList.smoothScrollToPosition(count - 1);
            }
        });
        account = new UserLogic(mActivity).loadLocalAccount();
        mMediaPicker = new MediaPicker(mActivity);
    }

    /**
     * Both entry points only refresh the header tip, which needs textViewTip from init.
     */
    public void reInit() {
        initCommentTip();
    }

    public void initForLive() {
        initCommentTip();
    }

    /**
     * Drops a comment whose msgId matches one of the last 20 stored entries; stored entries with
     * an empty msgId never match. With 50 stored comments, only indices 30 to 49 are checked, so
     * an older duplicate is added again.
     */
    public void receiveComment(LiveCommentEntity comment) {
        int count = liveCommentEntityList.size();
        // skip duplicates among the last 20 comments
        List<LiveCommentEntity> sub = liveCommentEntityList.subList(Math.max(0, count - 20), count);
        for (LiveCommentEntity f : sub) {
            if (StringUtils.isNotEmpty(f.msgId) && f.msgId.equals(comment.msgId)) {
                return;
            }
        }
        // isHost is derived here from the sender uid and the presenter's host uid, not taken from
        // the incoming data.
        comment.isHost = comment.uid == mPresenter.getHostUid();
        mLiveCommentListAdapter.addData(comment);
    }

    /**
     * Null or empty lists are ignored; otherwise each item goes through the single-comment path
     * and its duplicate check.
     */
    public void receiveComment(List<LiveCommentEntity> comment) {
        if (comment == null || comment.size() == 0) {
            return;
        }
        for (LiveCommentEntity c : comment) {
            receiveComment(c);
        }
    }

    /**
     * Only the two request codes that showImagePicker passes to showPhotoDialog are handled; a
     * cancelled result or a null path shows nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CommonIntentExtra.LIVE_COMMENT_PHOTO_CAPTURE || requestCode == CommonIntentExtra.LIVE_COMMENT_PHOTO_PICKUP) {
            if (resultCode == Activity.RESULT_OK) {
                String path = mMediaPicker.getImagePath(data, requestCode, resultCode);
                if (path != null) {
                    showImageCardDialog(path);
                }
            }
        }
    }

    /**
     * The preview popup is created once and reused; each call replaces the image path it holds.
     */
    private void showImageCardDialog(String path) {
        if (mImageCardDialog == null) {
            mImageCardDialog = new ImageCardDialog(mActivity);
        }
        mImageCardDialog.showImage(mActivity, path);
    }

    /**
     * Preview card shown before an image comment is sent; its image view and click handlers are
     * bound in the constructor through ButterKnife.
     */
    class ImageCardDialog {
        private View view;
        private CommonPopupWindow popupWindow;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        private String imagePath = null;

        public ImageCardDialog(Activity mContext) {
            view = LayoutInflater.from(mContext).inflate(R.layout.popup_live_voice_image_card, null);
            ButterKnife.bind(this, view);
            popupWindow = new CommonPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setType(2);
        }

        @OnClick({R.id.vg_main, R.id.iv_close})
        public void hide() {
            popupWindow.dismiss();
        }

        @OnClick(R.id.tv_send)
        public void onClickSend() {
            // An empty path returns early, leaving the popup open.
            if (StringUtils.isEmpty(imagePath)) return;
            if (imagePath != null) {
                LiveCommentEntity entity = genCommentBase();
                entity.cmtType = 3;
                LiveCommentResourceEntity re = new LiveCommentResourceEntity();
                re.resourceUrl = imagePath;
                re.resourceType = 1;
                entity.resourceInfo = re;
                // The entity is added to the list before the upload starts so it appears at once;
                // compressAndUploadPhoto sets -2 again and refreshes the list.
                entity.status = -2;
                mLiveCommentListAdapter.addData(entity);
                compressAndUploadPhoto(entity);
            }
            // Closing the store popup as well covers the case where the picker was opened from its
            // picture prop.
            popupWindow.dismiss();
            if (popupMpStore != null) {
                popupMpStore.dismiss();
            }
        }

        @OnClick(R.id.tv_cancel)
        public void onClickCancel() {
            popupWindow.dismiss();
            if (popupMpStore != null) {
                popupMpStore.dismiss();
            }
        }

        /**
         * Stores the path that onClickSend reads, loads the local file into ivImage and shows the
         * card at full size over the activity's content view.
         */
        public void showImage(Activity activity, String path) {
            this.imagePath = path;
            ImageViewUtils.displayLocalImage(ivImage, this.imagePath);
            popupWindow.showAtLocation(AndroidUtil.getContentView(activity), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Records the image size, uploads the file, then on success swaps resourceUrl for the returned
     * address and sends the comment; on failure it marks status -1 so the error icon offers a
     * re-upload.
     */
    private void doUploadPhoto(final LiveCommentEntity entity, String filePath) {
        FileUploadLogic fileUploadLogic = new FileUploadLogic(mActivity);
        try {
            BitmapDrawable drawable = ImageViewUtils.getImageDrawable(filePath);
            // The intrinsic size goes through dp-to-pixel conversion before being stored. If the
            // file cannot be decoded, the catch leaves width and height as they were and the
            // upload still proceeds.
            entity.resourceInfo.width = (int) ViewUtil.convertDpToPixel(drawable.getIntrinsicWidth(), mActivity);
            entity.resourceInfo.height = (int) ViewUtil.convertDpToPixel(drawable.getIntrinsicHeight(), mActivity);
        } catch (Exception e) {
            // size stays unset if the image can't be read
        }
        fileUploadLogic.uploadPhoto(filePath, new LogicCallback<String>() {
            @Override
            public void onFinish(String result) {
                onUploadSuccess(result);
            }

            public void onUploadSuccess(String result) {
                // resourceUrl now holds the upload result instead of the local path, and that is
                // what sendComment submits.
                entity.resourceInfo.resourceUrl = result;
                sendComment(entity);
            }

            @Override
            public void onError(int errorCode, String msg) {
                entity.status = -1;
                mLiveCommentListAdapter.notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * Marks the entity -2 and compresses its local file before uploading; a compression error
     * marks it -1 and nothing is uploaded.
     */
    private void compressAndUploadPhoto(final LiveCommentEntity entity) {
        entity.status = -2;
        mLiveCommentListAdapter.notifyDataSetChanged();
        final String filePath = entity.resourceInfo.resourceUrl;
        // Paths ending in .gif skip compression and upload the original file; the check is
        // case-sensitive, so a .GIF path goes through compression.
        if (filePath.endsWith(".gif")) {
            doUploadPhoto(entity, filePath);
        } else {
            ImageUtil.compressImage(entity.resourceInfo.resourceUrl, new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    onCompressed(file);
                }

                public void onCompressed(File result) {
                    // The compressed copy is uploaded, while resourceUrl keeps the original path
                    // until the upload succeeds.
                    String out = result.getPath();
                    doUploadPhoto(entity, out);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onCompressError(throwable);
                }

                public void onCompressError(Throwable throwable) {
                    entity.status = -1;
                    mLiveCommentListAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    public void showImagePicker() {
        mMediaPicker.showPhotoDialog(CommonIntentExtra.LIVE_COMMENT_PHOTO_CAPTURE, CommonIntentExtra.LIVE_COMMENT_PHOTO_PICKUP);
    }

    /**
     * Fills the sender fields from the account loaded in init and the room fields from the
     * presenter, so mPresenter.roomInfo must be non-null here. The returned entity has no content,
     * status or resource yet.
     */
    private LiveCommentEntity genCommentBase() {
        LiveCommentEntity c = new LiveCommentEntity();
        c.uid = account.getUid();
        c.nickName = account.getNickName();
        c.level = account.getLevel();
        c.avatarUrl = account.getAvatarUrl();
        c.identity = account.getIdentity();

        c.isHost = mPresenter.getHostUid() == account.getUid();
        c.relativeIdentity = mPresenter.roomInfo.relativeIdentity;
        c.inUseMpItems = MpStoreService.getInstance().getUsingItems();
        return c;
    }

    /**
     * Adds the text comment to the list first, then sends it, so it shows while the request is
     * pending.
     */
    public void sendComment(String content) {
        LiveCommentEntity liveCommentEntity = genCommentBase();
        liveCommentEntity.content = content;
        liveCommentEntity.inUseMpItems = MpStoreService.getInstance().getUsingItems();
        mLiveCommentListAdapter.addData(liveCommentEntity);
        sendComment(liveCommentEntity);
    }

    /**
     * Sets -4 before the request; success sets 0, failure sets -3 and toasts the returned message.
     * Room and live ids are read at send time, so a retry uses the presenter's current values.
     */
    public void sendComment(LiveCommentEntity comment) {
        final LiveCommentEntity entity = comment;
        entity.status = -4;
        mLiveCommentListAdapter.notifyDataSetChanged();
        LogicFactory.getLiveLogic(mActivity).executeLiveComment(mPresenter.getRoomId(), mPresenter.getLiveId(), entity.cmtType, entity.content, entity.resourceInfo, new
                LogicCallback<EmptyDataEntity>() {
                    @Override
                    public void onFinish(EmptyDataEntity result) {
                        onCommentSent(result);
                    }

                    public void onCommentSent(EmptyDataEntity data) {
                        entity.status = 0;
                        mLiveCommentListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        entity.status = -3;
                        mLiveCommentListAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(msg);
                    }
                });
    }


    public void showInputComment(final Activity activity) {
        this.showInputComment(activity, null);
    }

    public void showInputComment(final Activity mContext, String nickName) {
        if (mDialogFragmentComment == null) {
            mDialogFragmentComment = new DialogFragmentComment();
            mDialogFragmentComment.mContext = mContext;
            mDialogFragmentComment.mActionListener = new DialogFragmentComment.ActionListener() {
                @Override
                public void onSendComment(String content) {
                    sendComment(content);
                }
            };
            mDialogFragmentComment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragment);
        }
        if (nickName != null) {
            mDialogFragmentComment.content = "@" + nickName + " ";
        }
        if (mDialogFragmentComment.isAdded()) {
            mDialogFragmentComment.dismiss();
        } else {
            mDialogFragmentComment.show(mActivity.getFragmentManager(), "Comment");
        }
    }

    /**
     * Creates the store popup once, refreshes it with update on every call and anchors it at the
     * bottom of vgMain.
     */
    public void showPopupMpStore() {
        if (popupMpStore == null) {
            popupMpStore = new PopupMpStore(mActivity, new PopupMpStore.ActionListener() {
                @Override
                public void onClickPicProp() {
                    showImagePicker();
                }

                @Override
                public void onClickPopProp() {
                    SimpleDialogUtils.showCustomConfirmDialog(mActivity, "使用冒泡卡", "冒泡卡可将未开播的房间显示在首页4小时，确定对当前房间使用?", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                        }
                    });
                }
            });

        }
        popupMpStore.update();
        popupMpStore.showAtLocation(mViewHolder.vgMain, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A host gets the host tip; otherwise, when roomInfo is set, the tip names the live's
     * nickname, falling back to the room's. If roomInfo is null, or neither entity is available,
     * the text is left unchanged.
     */
    private void initCommentTip() {
        if (mPresenter.isHost()) {
            textViewTip.setText(Html.fromHtml("<font color=\"#dfe541\">温馨提示：</font>欢迎开启房间，请耐心等候听众入场，戴上耳麦聊天体验更佳；请营造合法健康的聊天环境，切勿引导涉黄犯法的话题。"));
        } else if (mPresenter.roomInfo != null) {
            LiveEntity liveEntity = mPresenter.getLiveInfo();
            RoomEntity roomEntity = mPresenter.getRoomOnlyInfo();
            if (liveEntity != null) {
                textViewTip.setText(Html.fromHtml(String.format("<font color=\"#dfe541\">温馨提示：</font>欢迎来到%s的房间，请戴上耳机或调大音量收听体验更加；请营造合法健康的聊天环境；", liveEntity
                        .nickName)));
            } else if (roomEntity != null) {
                textViewTip.setText(Html.fromHtml(String.format("<font color=\"#dfe541\">温馨提示：</font>欢迎来到%s的房间，请戴上耳机或调大音量收听体验更加；请营造合法健康的聊天环境；", roomEntity.nickName)));
            }
        }
    }
}
