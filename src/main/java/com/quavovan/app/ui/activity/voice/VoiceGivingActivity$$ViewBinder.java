/*
 * Binds the views and the click handler that VoiceGivingActivity declares with ButterKnife
 * annotations. bind hands the work to InnerUnbinder. Its constructor first lets the parent binder
 * bind the base screen's views, then looks up each required view by id and stores it in the
 * activity's fields. It also wires the give button to onClickGive. unbind reverses this: it runs
 * the parent unbind, nulls the fields, and removes the button's listener, which holds the
 * activity.
 */
package com.quavovan.app.ui.activity.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class VoiceGivingActivity$$ViewBinder<T extends VoiceGivingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VoiceGivingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View viewBtnGive;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            // ButterKnife's findRequiredViewAsType fails with an error naming the quoted field
            // when the id is absent, so every one of these ids must exist in the activity's
            // layout.
            target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
            target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
            target.rvGiftList = finder.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rvGiftList'", RecyclerView.class);
            target.etCount = finder.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
            target.tvTotal = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
            // The activity has no field for the button, so it is kept in viewBtnGive only so that
            // unbind can detach its listener later.
            view = finder.findRequiredView(source, R.id.btn_give, "method 'onClickGive'");
            viewBtnGive = view;
            // DebouncingOnClickListener ignores further clicks until the current one has been
            // dispatched, so a quick double tap calls onClickGive once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickGive();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is captured in a local before super.unbind() runs, so the fields below
            // are cleared on the same activity whatever the parent does to this.target.
            T target = this.target;
            super.unbind();
            target.ivAvatar = null;
            target.tvNickName = null;
            target.rvGiftList = null;
            target.etCount = null;
            target.tvTotal = null;
            viewBtnGive.setOnClickListener(null);
            viewBtnGive = null;
        }
    }
}
