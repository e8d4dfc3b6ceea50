/*
 * Lets the user choose one image or one video and returns it to the caller as a serializable
 * MediaFile extra. onCreate reads media_type (1 means video, anything else image) and sets up a
 * three-column grid. Once the storage read permission is granted, loadMedia fills the grid from
 * MediaStore, newest first. A grid tap, or a result from the system picker opened by the toolbar
 * action, both end in returnMediaFile, which completes size, duration and cover, sets RESULT_OK
 * and finishes. mMediaType is the state that every step branches on.
 */
package com.quavovan.app.ui.activity.common;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.log.Logger;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.ui.activity.imagepicker.MediaPicker;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.VideoUtils;
import com.quavovan.app.util.image.ImageManageUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one image (media_type 0) or video (media_type 1) from the device's recent media, or from
 * the system picker. The choice comes back as RESULT_OK, read with
 * {@link #getMediaFileFromActivityResult}.
 */
public class PickupMediaActivity extends BaseToolbarSwipBackActivity {

    /**
     * Key under which returnMediaFile stores the result and getMediaFileFromActivityResult reads
     * it back, so the two must stay the same.
     */
    private static final String EXTRA_MEDIA_FILE = "media_file";
    /**
     * Cap on grid entries; loadMedia stops once this many existing files were kept, and rows
     * skipped for missing files do not count toward it.
     */
    private static final int MAX_ITEMS = 300;
    /**
     * Request code for both system pickers started in onClickSystemPicker; onActivityResult
     * ignores results under any other code.
     */
    private static final int REQ_SYSTEM_PICK = 7998;

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.rv_media_list)
    RecyclerView rvMediaList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * 1 selects video everywhere in this class; any other value from the intent, including a
     * missing extra (default 0), is treated as image.
     */
    private int mMediaType;
    private MediaAdapter mAdapter;

    /**
     * A cancelled result often carries no data, and this then returns null instead of throwing; it
     * also returns null when the extra is absent.
     */
    public static MediaFile getMediaFileFromActivityResult(Intent data) {
        return data == null ? null : (MediaFile) data.getSerializableExtra(EXTRA_MEDIA_FILE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_media);
        mMediaType = getIntent().getIntExtra("media_type", 0);
        setTitle(mMediaType == 1 ? "选择视频" : "选择图片");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText("相册");

        mAdapter = new MediaAdapter();
        rvMediaList.setLayoutManager(new GridLayoutManager(this, 3));
        rvMediaList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check guards the item before returnMediaFile dereferences it.
                MediaFile file = mAdapter.getItem(position);
                if (file != null) {
                    returnMediaFile(file);
                }
            }
        });
        // The grid loads only after READ_EXTERNAL_STORAGE is granted; on denial the empty view is
        // shown, and the toolbar picker can still be used.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    loadMedia();
                } else {
                    ToastUtils.showToast("没有读取相册的权限");
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMedia() {
        // Video queries add DURATION as a fourth column; the column order here fixes the indexes 0
        // to 3 read in the loop below.
        Uri uri = mMediaType == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = mMediaType == 1
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        List<MediaFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest media first, so the cap keeps the
            // most recent ones.
            cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // The loop ends on a null cursor, after the last row, or once MAX_ITEMS files are
            // kept.
            while (cursor != null && cursor.moveToNext() && files.size() < MAX_ITEMS) {
                String path = cursor.getString(0);
                // Rows whose DATA path is empty or no longer points to an existing file are
                // dropped, so every cell has a file that Glide can load by path.
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                MediaFile file = new MediaFile();
                // Type is normalised to 0 or 1, so later checks in returnMediaFile and the adapter
                // only test for 1.
                file.setType(mMediaType == 1 ? 1 : 0);
                file.setPath(path);
                // WIDTH and HEIGHT read as 0 when MediaStore holds no value; for images
                // returnMediaFile measures the file in that case.
                file.setWidth(cursor.getInt(1));
                file.setHeight(cursor.getInt(2));
                if (mMediaType == 1) {
                    file.setDuration(cursor.getLong(3));
                }
                files.add(file);
            }
        } catch (Exception e) {
            // A query failure is only logged, and whatever was collected before it is still shown.
            Logger.e(LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Replaces the adapter's list contents in place and redraws the whole grid; the empty view
        // appears when nothing was kept.
        mAdapter.getData().clear();
        mAdapter.getData().addAll(files);
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickSystemPicker() {
        // Videos go through MediaPicker.pickupVideo; images use ACTION_PICK on the image
        // collection, with a toast when no app can handle it.
        if (mMediaType == 1) {
            MediaPicker.pickupVideo(this, REQ_SYSTEM_PICK);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, REQ_SYSTEM_PICK);
            } catch (Exception e) {
                ToastUtils.showToast("没有可用的相册");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this activity's own picker request that carries data is
        // handled; a cancel leaves the grid open.
        if (requestCode != REQ_SYSTEM_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Resolves the returned content URI to a file path; width, height and duration start at
        // their defaults and are filled in by returnMediaFile.
        String path = VideoUtils.getPath(this, data.getData());
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showToast("无法读取所选文件");
            return;
        }
        MediaFile file = new MediaFile();
        file.setType(mMediaType == 1 ? 1 : 0);
        file.setPath(path);
        returnMediaFile(file);
    }

    /**
     * Fills the size (and for a video the duration and a first-frame cover) when missing, then
     * returns the file to the caller.
     */
    private void returnMediaFile(MediaFile file) {
        // Videos always go through MediaMetadataRetriever, and its values replace the MediaStore
        // ones; a missing or unparsable key keeps the current value through parseInt's fallback.
        if (file.getType() == 1) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                file.setWidth(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), file.getWidth()));
                file.setHeight(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), file.getHeight()));
                file.setDuration((long) parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), (int) file.getDuration()));
            } catch (Exception e) {
                Logger.e(LOG_TAG, e);
            } finally {
                // release has its own try, so a failure there neither hides the result nor stops
                // the cover step.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // The first frame is saved as a JPEG in the cache directory under a time-based name;
            // if there is no frame or the save fails, the file is returned without a cover.
            Bitmap frame = VideoUtils.getFirstFrame(file.getPath());
            String cover = getCacheDir() + "/cover_" + System.currentTimeMillis() + ".jpg";
            if (frame != null && ImageManageUtil.saveBitmap(frame, cover)) {
                file.setCover(cover);
            }
        } else if (file.getWidth() <= 0 || file.getHeight() <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            file.setWidth(options.outWidth);
            file.setHeight(options.outHeight);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_MEDIA_FILE, file));
        finish();
    }

    /**
     * Returns the fallback for null or non-numeric text: parseInt(null, 720) gives 720, and
     * parseInt("1080", 720) gives 1080.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Grid cell binder: shows a thumbnail loaded from the local path and, for videos only, the
     * formatted duration.
     */
    private static class MediaAdapter extends BaseQuickAdapter<MediaFile, BaseViewHolder> {
        MediaAdapter() {
            // Starts with no list of its own; loadMedia later fills it through getData().
            super(R.layout.layout_pickup_media_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MediaFile item) {
            ImageView ivThumb = helper.getView(R.id.iv_thumb);
            Glide.with(ivThumb.getContext()).load(new File(item.getPath())).into(ivThumb);
            helper.setVisible(R.id.tv_duration, item.getType() == 1);
            // The text is set on every cell but is visible only for type 1, so image cells never
            // show a duration.
            helper.setText(R.id.tv_duration, TimeUtils.formatDuration(item.getDuration()));
        }
    }
}
