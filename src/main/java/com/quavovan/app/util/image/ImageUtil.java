/*
 * Prepares local pictures. compressImage runs compress on RxJava's io scheduler. compress decodes
 * a downsampled bitmap through decodeSampled, turns it upright by its EXIF orientation, and writes
 * a JPEG into cacheDir/compress. createImageThumbnail reuses decodeSampled with the 480 px limit,
 * and the EXIF reading and rotation helpers are also public.
 */
package com.quavovan.app.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.quavovan.app.MyApplication;
import com.quavovan.app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ImageUtil {

    private static final String LOG_TAG = "[ImageUtil] ";

    /** Longest side of a compressed upload. */
    private static final int MAX_UPLOAD_SIDE = 1280;
    /**
     * JPEG quality from 0 to 100 used for the compressed upload file.
     */
    private static final int UPLOAD_QUALITY = 80;
    /** Longest side of a preview thumbnail. */
    private static final int MAX_THUMBNAIL_SIDE = 480;

    /**
     * Scales the image down to at most 1280 px, turns it upright and writes it as a JPEG in the
     * cache folder, off the main thread. The callbacks run on the main thread.
     */
    public static void compressImage(final String path, Consumer<File> onCompressed, Consumer<Throwable> onError) {
        // fromCallable runs compress only on subscribe, and anything it throws, such as the
        // IOException for an undecodable file, goes to onError. The Disposable from subscribe is
        // not returned, so callers cannot cancel a compression.
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onCompressed, onError);
    }

    private static File compress(String path) throws IOException {
        Bitmap bitmap = decodeSampled(path, MAX_UPLOAD_SIDE);
        // decodeSampled returns null for a file BitmapFactory cannot decode.
        if (bitmap == null) {
            throw new IOException("cannot decode image " + path);
        }
        int degree = readPictureDegree(path);
        // Rotation comes after scaling, so it works on a bitmap of at most 1280 px; turning by 90
        // or 270 swaps the sides but keeps the longest one.
        if (degree != 0) {
            bitmap = rotaingImageView(degree, bitmap);
        }
        File dir = new File(MyApplication.getContext().getCacheDir(), "compress");
        dir.mkdirs();
        File target = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
        } finally {
            out.close();
        }
        // target.length() is the size of the written file in bytes.
        Logger.d2(LOG_TAG, "compressed " + path + " to " + target.length() + " bytes");
        return target;
    }

    /** A small copy of the image for previews, or null when it cannot be decoded. */
    public static Bitmap createImageThumbnail(String path) {
        return decodeSampled(path, MAX_THUMBNAIL_SIDE);
    }

    /** The rotation that the camera recorded in the EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. The mirrored orientations also fall to
            // the default branch, so they give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as no rotation.
            return 0;
        }
    }

    /** A copy of the bitmap turned clockwise by the given degrees. */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filtering on, the new bitmap is sized to the turned bounds; for example, 90 degrees
        // turns 1280x960 into 960x1280. The source bitmap is left to the caller.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles only while the next halving still keeps the longest side at
        // least maxSide, so the decoded bitmap never drops below the limit. For 4000 px and 1280:
        // 4000/2=2000 gives sample 2; 4000/4=1000 stops the loop. For an unreadable file the
        // bounds are -1 and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode gives 0, which skips scaling and returns null.
        int longest = bitmap == null ? 0 : Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            // The exact scale finishes the job. The 2000x1500 decode from the example is scaled by
            // 0.64 to 1280x960, and each side is kept at least 1 for extreme aspect ratios.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object when the size is unchanged; recycling
            // only a distinct copy keeps the returned bitmap usable.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
