/*
 * Serves pages that already exist as views. instantiateItem adds the list's view to the pager and
 * returns that same view as the page key, destroyItem removes it, and isViewFromObject matches by
 * identity. getItemPosition looks the view up in the current list, so after the caller edits the
 * list, removed views are dropped and moved ones relocated.
 */
package com.quavovan.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a list of ready-made views; the list is read live, so notifyDataSetChanged follows it.
 */
public class ViewPagerAdapter<V extends View> extends PagerAdapter {
    private final List<V> mViews;

    public ViewPagerAdapter(List<V> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = mViews.get(position);
        // addView throws for a view that still has a parent, so a view left attached elsewhere is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mViews.indexOf(object);
        // A view no longer in the list returns POSITION_NONE, which makes the pager destroy that
        // page.
        return index < 0 ? POSITION_NONE : index;
    }
}
