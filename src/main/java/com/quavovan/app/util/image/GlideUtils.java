/*
 * Plays animated GIFs through Glide, from a URL or a drawable resource. asGif makes Glide decode
 * the source as a GIF, and Glide.with ties the request to the given context.
 */
package com.quavovan.app.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Animated GIFs, which Universal-Image-Loader cannot play.
 */
public class GlideUtils {

    public static void loadGifImage(Context context, ImageView imageView, String url) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    public static void loadGifImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }
}
