/*
 * Reads local videos. getFirstFrame uses MediaMetadataRetriever, and getPath turns a picked URI
 * into a file path. Both log failures and return null instead of throwing.
 */
package com.quavovan.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavovan.app.log.Logger;

public class VideoUtils {

    private static final String LOG_TAG = "[VideoUtils] ";

    /** The first frame of a local video, or null when it cannot be read. */
    public static Bitmap getFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The time is in microseconds, so 0 asks for a frame at the very start of the video.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
            return null;
        } finally {
            try {
                // Runs on both the success and failure paths; errors from release are swallowed so
                // they cannot replace the bitmap or null being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The file path behind a picked video: a file URI's path, or the media store's DATA column. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        } finally {
            if (cursor != null) {
                // Runs on every path, including the early return inside the try.
                cursor.close();
            }
        }
        return null;
    }
}
