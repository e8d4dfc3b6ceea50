/*
 * Converts dp to pixels by the screen density, so 16 dp at density 3.0 gives 48 px. It also draws
 * a view into an ARGB_8888 bitmap.
 */
package com.quavovan.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewUtil {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Draws the view into a bitmap, laying it out first when it has not been laid out. */
    public static Bitmap convertViewToBitmap(View view) {
        // A view that has not been laid out reports a size of 0; measuring with UNSPECIFIED lets
        // it take the size it wants.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects a zero width or height, so each side is kept at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
