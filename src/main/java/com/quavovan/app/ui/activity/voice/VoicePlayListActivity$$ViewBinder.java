/*
 * Binds the views and the two click handlers of VoicePlayListActivity with ButterKnife.
 * InnerUnbinder first lets the parent binder bind the base screen's views. It then stores the
 * speaker icon, the title and the pager in the activity's fields. Finally it routes taps on the
 * speaker group to onClickCtrlPhone and taps on the back group to onClickBack. unbind runs the
 * parent unbind, nulls the three fields, and removes both listeners, which hold the activity.
 */
package com.quavovan.app.ui.activity.voice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class VoicePlayListActivity$$ViewBinder<T extends VoicePlayListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VoicePlayListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * The two clickable groups have no fields in the activity, so they are kept here only so
         * that unbind can detach their listeners.
         */
        private View viewVgCtrlPhone;
        private View viewVgBack;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            target.ivCtrlPhone = finder.findRequiredViewAsType(source, R.id.iv_ctrl_phone, "field 'ivCtrlPhone'", ImageView.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.rvpItemList = finder.findRequiredViewAsType(source, R.id.rvp_item_list, "field 'rvpItemList'", RecyclerViewPager.class);
            // The click is bound to the vg_ctrl_phone group, while the icon is bound separately as
            // ivCtrlPhone; both ids must exist in the layout, or the lookup fails.
            view = finder.findRequiredView(source, R.id.vg_ctrl_phone, "method 'onClickCtrlPhone'");
            viewVgCtrlPhone = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickCtrlPhone();
                }
            });
            // The same local view is reused for the back group; its own field keeps the reference
            // that unbind needs.
            view = finder.findRequiredView(source, R.id.vg_back, "method 'onClickBack'");
            viewVgBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBack();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind() runs, so the clearing below
            // works on the same activity.
            T target = this.target;
            super.unbind();
            target.ivCtrlPhone = null;
            target.tvTitle = null;
            target.rvpItemList = null;
            viewVgCtrlPhone.setOnClickListener(null);
            viewVgCtrlPhone = null;
            viewVgBack.setOnClickListener(null);
            viewVgBack = null;
        }
    }
}
