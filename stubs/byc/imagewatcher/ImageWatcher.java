/*
 * Stand-in for ImageWatcher (byc.imagewatcher, not served by Maven Central): a full-screen viewer
 * laid over the Activity that pages through the images of a group, loading each through its Loader;
 * a tap or Back closes it.
 */
package byc.imagewatcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a full-screen black viewer over an Activity's content that pages through a group of
 * images. Helper.with collects the loader, error image and top padding, create adds the hidden
 * viewer to android.R.id.content, and show gives a ViewPager copies of the thumbnail and URL
 * lists, opens on the clicked image and makes the viewer visible. Each page starts from its
 * thumbnail's drawable, when one exists, and then shows what the Loader, if set, reports. Tapping
 * a page or calling handleBackPressed hides the viewer again.
 */
public class ImageWatcher extends FrameLayout {

    /** Loads one image for the viewer. */
    public interface Loader {
        void load(Context context, String url, LoadCallback lc);
    }

    /** How a Loader hands its result to the viewer. */
    public interface LoadCallback {
        void onResourceReady(Bitmap resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final ViewPager pager;
    private Loader loader;
    private int errorImageRes;

    private ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Opens the viewer on the clicked image; the group's thumbnails show until each full image is
     * loaded.
     */
    public void show(ImageView clicked, List<ImageView> imageGroup, List<String> urls) {
        pager.setAdapter(new ImagePagerAdapter(new ArrayList<>(imageGroup), new ArrayList<>(urls)));
        pager.setCurrentItem(Math.max(0, imageGroup.indexOf(clicked)), false);
        setVisibility(VISIBLE);
        bringToFront();
    }

    /** Closes the viewer if it is open; true when Back was used for that. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        return true;
    }

    public static class Helper {

        private final Activity activity;
        private int statusBarHeight;
        private int errorImageRes;
        private Loader loader;

        private Helper(Activity activity) {
            this.activity = activity;
        }

        public static Helper with(Activity activity) {
            return new Helper(activity);
        }

        /** Height kept clear at the top for a translucent status bar. */
        public Helper setTranslucentStatus(int statusBarHeight) {
            this.statusBarHeight = statusBarHeight;
            return this;
        }

        public Helper setErrorImageRes(int errorImageRes) {
            this.errorImageRes = errorImageRes;
            return this;
        }

        public Helper setLoader(Loader loader) {
            this.loader = loader;
            return this;
        }

        /** Lays a hidden viewer over the Activity's content. */
        public ImageWatcher create() {
            ImageWatcher watcher = new ImageWatcher(activity);
            watcher.loader = loader;
            watcher.errorImageRes = errorImageRes;
            watcher.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return watcher;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private final List<ImageView> thumbnails;
        private final List<String> urls;

        ImagePagerAdapter(List<ImageView> thumbnails, List<String> urls) {
            this.thumbnails = thumbnails;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position < thumbnails.size() && thumbnails.get(position) != null) {
                image.setImageDrawable(thumbnails.get(position).getDrawable());
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
            container.addView(image);
            if (loader != null) {
                loader.load(container.getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) {
                            image.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            image.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            image.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
