/*
 * Loads a user's photos into a three-column grid through one of two presenters, chosen by whether
 * extra_uid is the local user. PhotoPresenter handles the user's own album and also adds and
 * deletes photos; ViewUserPhotoPresenter handles everyone else's. mPhotoPresenter and mMediaPicker
 * are created only in own-album mode, so the add action, long-press delete and onActivityResult
 * upload all depend on mIsSelf. Results come back through showPhotoList, the add and delete
 * callbacks and showError. An upload is compressed first unless it is a GIF, and a successful
 * upload reloads the whole list.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.PersonalAlbumPhotoEntity;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.PhotoPresenter;
import com.quavovan.app.presentation.presenter.ViewUserPhotoPresenter;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageUtil;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.view.IPhotoView;
import com.quavovan.app.view.IViewUserPhotoView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The album of a user (extra_uid, extra_nick_name). In one's own album photos can be added and,
 * with a long press, deleted.
 */
public class PhotoActivity extends BaseToolbarSwipBackActivity implements IPhotoView, IViewUserPhotoView {

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.rv_photo_list)
    RecyclerView rvPhotoList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Activity mActivity;
    private long mUid;
    private boolean mIsSelf;
    private PhotoPresenter mPhotoPresenter;
    private ViewUserPhotoPresenter mViewPresenter;
    private MediaPicker mMediaPicker;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        mActivity = this;
        mUid = getIntent().getLongExtra("extra_uid", 0);
        String nickName = getIntent().getStringExtra("extra_nick_name");
        // A missing uid reads as 0, which never counts as the user's own album, even if
        // getLocalUid also returns 0.
        mIsSelf = mUid > 0 && mUid == getLocalUid();
        setTitle(mIsSelf ? "我的相册" : StringUtils.ensureNotEmpty(nickName) + "的相册");
        tvToolbarAction.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
        tvToolbarAction.setText("添加");

        mAdapter = new PhotoAdapter();
        rvPhotoList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvPhotoList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalAlbumPhotoEntity photo = mAdapter.getItem(position);
                if (photo != null) {
                    Navigator.getInstance().gotoViewSinglePhoto(mActivity, photo.resourceUrl);
                }
            }
        });
        if (mIsSelf) {
            mPhotoPresenter = PresenterFactory.createPhotoPresenter(this);
            mMediaPicker = new MediaPicker(mActivity);
            // Long presses arrive as child events on iv_photo, which convert registers for each
            // item, so only the user's own album reacts to them. Returning true consumes the
            // press.
            mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                    confirmDelete(mAdapter.getItem(position));
                    return true;
                }
            });
        } else {
            mViewPresenter = PresenterFactory.createViewUserPhotoPresenter(this);
        }
        loadPhotos();
    }

    /**
     * Called both at start and after a successful upload, so the list is always fetched again
     * instead of being patched locally.
     */
    private void loadPhotos() {
        if (mIsSelf) {
            mPhotoPresenter.executeGetPhotoList(mUid);
        } else {
            mViewPresenter.executeGetPhotoList(mUid);
        }
    }

    private void confirmDelete(final PersonalAlbumPhotoEntity photo) {
        // getItem may return null; in that case no dialog is shown.
        if (photo == null) {
            return;
        }
        new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT).content("确定删除这张照片？")
                .positiveText("删除").negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the id is sent. The row is removed later, in onDeletePhotoSuccess,
                        // once the presenter confirms.
                        mPhotoPresenter.executeDeletePhoto(photo.photoId);
                    }
                }).show();
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickAdd() {
        // Only reached in the user's own album, where the toolbar action is visible and
        // mMediaPicker exists.
        mMediaPicker.showPhotoDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another user's album has no picker, so activity results are ignored.
        if (mMediaPicker == null) {
            return;
        }
        final String path = mMediaPicker.getImagePath(data, requestCode, resultCode);
        if (path == null) {
            return;
        }
        showLoadingDialog("正在上传照片…");
        // GIFs skip compression and are uploaded from the original path. The path is lower-cased
        // before the check, so photo.GIF also matches.
        if (path.toLowerCase().endsWith(".gif")) {
            mPhotoPresenter.executeAddPhotos(Collections.singletonList(path));
            return;
        }
        // On success the compressed file is uploaded. On failure the original path is uploaded
        // instead, so every picked image is still sent.
        ImageUtil.compressImage(path, new Consumer<File>() {
            @Override
            public void accept(File file) {
                mPhotoPresenter.executeAddPhotos(Collections.singletonList(file.getPath()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mPhotoPresenter.executeAddPhotos(Collections.singletonList(path));
            }
        });
    }

    @Override
    public void showPhotoList(List<PersonalAlbumPhotoEntity> photos) {
        // Replaces the whole list; a null list is shown as empty.
        mAdapter.getData().clear();
        if (photos != null) {
            mAdapter.getData().addAll(photos);
        }
        mAdapter.notifyDataSetChanged();
        // The empty text is updated from the adapter's contents after every refill.
        tvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAddPhotosSuccess() {
        hideLoadingDialog();
        ToastUtils.showToast("上传成功");
        loadPhotos();
    }

    @Override
    public void onDeletePhotoSuccess(long photoId) {
        // Removes only the first photo with that id, then redraws the grid. An id that is not in
        // the list leaves the grid unchanged.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).photoId == photoId) {
                mAdapter.getData().remove(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Shared by both presenters and every request, so it also closes the upload dialog opened
        // in onActivityResult.
        hideLoadingDialog();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Only one presenter is created, depending on the mode, so each is stopped only if it
        // exists.
        super.onDestroy();
        if (mPhotoPresenter != null) {
            mPhotoPresenter.stop();
        }
        if (mViewPresenter != null) {
            mViewPresenter.stop();
        }
    }

    private static class PhotoAdapter extends BaseQuickAdapter<PersonalAlbumPhotoEntity, BaseViewHolder> {
        PhotoAdapter() {
            super(R.layout.layout_user_photo_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonalAlbumPhotoEntity item) {
            ImageViewUtils.displayImg(item.resourceUrl, (ImageView) helper.getView(R.id.iv_photo));
            // Registering the long click on iv_photo is what lets the activity's child long-click
            // listener see presses. In other users' albums no such listener is set, so a long
            // press does nothing.
            helper.addOnLongClickListener(R.id.iv_photo);
        }
    }
}
