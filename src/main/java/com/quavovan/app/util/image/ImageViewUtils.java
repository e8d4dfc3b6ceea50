package com.quavovan.app.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.util.UserUtils;

/**
 * Image loading through Universal-Image-Loader, with memory and disk caches. Local paths are
 * turned into file:// URIs.
 */
public class ImageViewUtils {

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Copies OPTIONS and shows default_avatar while loading, for an empty URI and on failure.
     */
    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(OPTIONS)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .build();

    /**
     * Memory cache only, with no disk copy, and no bitmap config of its own.
     */
    private static final DisplayImageOptions LOCAL_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();

    /**
     * Decodes at a power-of-two subsample chosen from the target view size, in RGB_565, to keep
     * previews small in memory.
     */
    private static final DisplayImageOptions THUMBNAIL_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(LOCAL_OPTIONS)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        // The unlocked check keeps later calls cheap. The second check inside the lock means only
        // the first of two racing threads runs init.
        if (!loader.isInited()) {
            synchronized (ImageViewUtils.class) {
                if (!loader.isInited()) {
                    // Uses the application context, so the loader holds no activity.
                    loader.init(new ImageLoaderConfiguration.Builder(MyApplication.getContext())
                            .defaultDisplayImageOptions(OPTIONS)
                            .build());
                }
            }
        }
        return loader;
    }

    private static String toUri(String pathOrUrl) {
        if (StringUtils.isEmpty(pathOrUrl) || pathOrUrl.contains("://")) {
            return pathOrUrl;
        }
        return "file://" + pathOrUrl;
    }

    public static void displayImg(String url, ImageView imageView) {
        loader().displayImage(toUri(url), imageView, OPTIONS);
    }

    public static void displayImg(String url, ImageView imageView, ImageLoadingListener listener) {
        loader().displayImage(toUri(url), imageView, OPTIONS, listener);
    }

    public static void displayAvatra80(String url, ImageView imageView) {
        // Avatars skip toUri. getAvatarUrl appends an 80 px imageView2 query only to our own web
        // avatar URLs that have no query yet.
        loader().displayImage(UserUtils.getAvatarUrl(url, 80), imageView, AVATAR_OPTIONS);
    }

    public static void displayAvatra300(String url, ImageView imageView) {
        loader().displayImage(UserUtils.getAvatarUrl(url, 300), imageView, AVATAR_OPTIONS);
    }

    public static void displayLocalImage(ImageView imageView, String path) {
        loader().displayImage(toUri(path), imageView, LOCAL_OPTIONS);
    }

    public static void displayLocalImageThumbnail(ImageView imageView, String path) {
        // Uses THUMBNAIL_OPTIONS, so a large local picture is decoded subsampled rather than at
        // full size.
        loader().displayImage(toUri(path), imageView, THUMBNAIL_OPTIONS);
    }

    /** Loads the image into the caches and hands the bitmap to the listener. */
    public static void loadImgFromUrl(String url, ImageLoadingListener listener) {
        // No ImageView is involved; the bitmap reaches only the listener's callbacks.
        loader().loadImage(toUri(url), OPTIONS, listener);
    }

    /**
     * The still first frame of an animated gift: the loader decodes only the first frame of a GIF,
     * so the gift's own URL serves.
     */
    public static String getGiftFirstFrame(String url) {
        return url;
    }

    /** Loads synchronously; call off the main thread for remote URLs. Null when it fails. */
    public static Bitmap getImageBitmap(String url) {
        // loadImageSync blocks the calling thread until the image is decoded.
        return loader().loadImageSync(toUri(url), OPTIONS);
    }

    /** Loads synchronously; a drawable without a bitmap when it fails. */
    public static BitmapDrawable getImageDrawable(String pathOrUrl) {
        // The bitmap may be null, which gives a drawable that draws nothing.
        return new BitmapDrawable(MyApplication.getContext().getResources(), getImageBitmap(pathOrUrl));
    }
}
