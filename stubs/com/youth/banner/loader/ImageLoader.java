/*
 * Stand-in for the Banner library (com.youth.banner, not served by Maven Central): draws one banner
 * item into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
