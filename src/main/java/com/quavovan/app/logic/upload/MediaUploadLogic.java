/*
 * Runs one media upload from start to end inside a subscription. uploadMedia first fills the
 * MediaFile's size from the local file, and for a video also its duration and a cover frame. It
 * then uploads the file with progress, then uploads a local cover if one exists, and last swaps
 * the local path for the returned URL. The request in flight is kept on the UploadEntity, so
 * disposing the subscription cancels whichever of the two requests is running. Progress reaches
 * the caller through a Runnable posted to the main thread each time the whole-number percent
 * changes.
 */
package com.quavovan.app.logic.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Uploads a {@link MediaFile} (type 0 image, 1 video, 2 audio): reads its size, takes a video's
 * first frame as cover, stores the file and a local cover on the server, then replaces the path
 * and cover with their URLs.
 */
public class MediaUploadLogic extends BaseLogic {
    private static final String LOG_TAG = "[MediaUploadLogic] ";

    public MediaUploadLogic(Context context) {
        super(context);
    }

    /** Progress and finish reach the callback on the main thread; a failure shows its message. */
    public <T> void upload(MediaFile mediaFile, final UploadCallback<T> callback) {
        // The start time in milliseconds serves as the id, which also names the cached video frame
        // file.
        final UploadEntity<T> entity = new UploadEntity<T>(System.currentTimeMillis(), mediaFile);
        addSubscription(Observable.create(new ObservableOnSubscribe<UploadEntity<T>>() {
            @Override
            public void subscribe(ObservableEmitter<UploadEntity<T>> emitter) throws Exception {
                // entity.call moves from the file request to the cover request and then to null,
                // so cancel reads it at the moment of cancelling. When it is null, nothing is in
                // flight.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        if (entity.call != null) {
                            entity.call.cancel();
                        }
                    }
                });
                // Blocks until both uploads end; any exception escapes subscribe and reaches
                // onError below.
                uploadMedia(mContext, entity, new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(entity);
                    }
                });
                emitter.onNext(entity);
                emitter.onComplete();
            }
        }), new LogicCallback<UploadEntity<T>>() {
            @Override
            public void onFinish(UploadEntity<T> data) {
                // The status is set to done before the caller sees the entity, so onFinish can
                // rely on it.
                data.setStatus(UploadEntity.STATUS_DONE);
                callback.onFinish(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the entity is marked failed and the message is shown as a toast. The
                // UploadCallback gets no call here, so a caller must read getStatus to learn of
                // the failure.
                entity.setStatus(UploadEntity.STATUS_FAILED);
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Uploads on the calling thread. onPercentChanged runs on the main thread each time
     * {@link UploadEntity#getPercent()} changes.
     */
    static void uploadMedia(Context context, final UploadEntity<?> entity,
                            final Runnable onPercentChanged) throws IOException {
        MediaFile mediaFile = entity.getMediaFile();
        File file = new File(mediaFile.getPath());
        // Type 2, audio, reads no metadata and goes straight to the upload.
        if (mediaFile.getType() == 0) {
            readImageSize(mediaFile, file);
        } else if (mediaFile.getType() == 1) {
            readVideoInfo(context, entity, file);
        }
        // Reset to 0, because progress only notifies on a change; the first post therefore comes
        // at 1%.
        entity.setPercent(0);
        entity.call = FileUploadLogic.newUploadCall(context, file, new FileUploadLogic.ProgressListener() {
            @Override
            public void onProgress(long written, long total) {
                // Integer division truncates, e.g. written 512,000 of 2,048,000 gives 25, so the
                // value reaches 100 only when written equals total. A total of 0 or less keeps it
                // at 0.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                // Posting only when the integer percent moves limits the main-thread posts to at
                // most 100, however many chunks are written.
                if (percent != entity.getPercent()) {
                    entity.setPercent(percent);
                    // The Runnable runs later on the main thread, so it may read a higher percent
                    // than the one set here.
                    AndroidSchedulers.mainThread().scheduleDirect(onPercentChanged);
                }
            }
        });
        // The file is uploaded before the cover, so a failure here leaves both the cover and the
        // path unchanged.
        String url = FileUploadLogic.execute(entity.call);
        String cover = mediaFile.getCover();
        // Only a cover that is an existing local file is uploaded. Any other non-empty value, such
        // as a URL, is kept as it is.
        if (cover != null && new File(cover).isFile()) {
            File coverFile = new File(cover);
            entity.call = FileUploadLogic.newUploadCall(context, coverFile, null);
            mediaFile.setCover(FileUploadLogic.execute(entity.call));
            // Only files stored directly in the cache directory are deleted, as the frame written
            // by readVideoInfo is. A cover taken from elsewhere is kept.
            if (context.getCacheDir().equals(coverFile.getParentFile())) {
                coverFile.delete();
            }
        } else if (mediaFile.getType() == 0 && (cover == null || cover.isEmpty())) {
            mediaFile.setCover(url);
        }
        // Cleared so that a dispose arriving after this point has nothing to cancel.
        entity.call = null;
        // The path is replaced last, so after any failure above it still names the local file and
        // the upload can be run again.
        mediaFile.setPath(url);
    }

    private static void readImageSize(MediaFile mediaFile, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header and allocates no pixels. When decoding fails, outWidth and
        // outHeight stay non-positive, so the check below keeps the old size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            mediaFile.setWidth(options.outWidth);
            mediaFile.setHeight(options.outHeight);
        }
    }

    /** Size, duration and, when the file has no cover yet, its first frame as a local JPEG. */
    private static void readVideoInfo(Context context, UploadEntity<?> entity, File file) {
        MediaFile mediaFile = entity.getMediaFile();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            // parseInt turns missing or non-numeric metadata into 0, and a 0 skips the setters
            // below.
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A 1920x1080 stream with rotation 90 is stored with width 1080 and height 1920.
            boolean rotated = rotation == 90 || rotation == 270;
            if (width > 0 && height > 0) {
                mediaFile.setWidth(rotated ? height : width);
                mediaFile.setHeight(rotated ? width : height);
            }
            // The duration metadata is in milliseconds.
            long duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (duration > 0) {
                mediaFile.setDuration(duration);
            }
            String cover = mediaFile.getCover();
            // A frame is grabbed only when there is no cover yet; getFrameAtTime may return null,
            // and then no cover is written.
            Bitmap frame = cover == null || cover.isEmpty() ? retriever.getFrameAtTime() : null;
            if (frame != null) {
                File coverFile = new File(context.getCacheDir(), "upload_cover_" + entity.getId() + ".jpg");
                OutputStream out = new FileOutputStream(coverFile);
                try {
                    // JPEG quality 85 on the 0 to 100 scale.
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } finally {
                    out.close();
                }
                mediaFile.setCover(coverFile.getPath());
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, "cannot read video " + file, e);
        } finally {
            try {
                // Runs whether reading succeeded or failed, so the retriever's native resources
                // are always freed.
                retriever.release();
            } catch (IOException e) {
                Logger.e(LOG_TAG, e);
            }
        }
    }

    /**
     * Returns 0 for null, blank or non-integer text, e.g. "12.5".
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
