/*
 * Saves a bitmap to a path as a quality-100 JPEG. It returns compress's own result, or false when
 * the file cannot be opened.
 */
package com.quavovan.app.util.image;

import android.graphics.Bitmap;

import com.quavovan.app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageManageUtil {

    private static final String LOG_TAG = "[ImageManageUtil] ";

    /** Writes the bitmap as a full-quality JPEG, creating the folder when needed. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing, the
            // FileOutputStream constructor throws FileNotFoundException, which is an IOException,
            // and false is returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.e(LOG_TAG, e);
            return false;
        } finally {
            // A failing close is ignored so it cannot change the returned result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
