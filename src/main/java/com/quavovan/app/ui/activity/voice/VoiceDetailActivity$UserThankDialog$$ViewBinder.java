/*
 * Binds VoiceDetailActivity.UserThankDialog's views to its layout through ButterKnife's Finder and
 * routes two clicks: iv_action to onClickAction and iv_close to hide. bind returns an
 * InnerUnbinder that does all the lookups in its constructor. It keeps the two clicked views so
 * unbind can detach their listeners after nulling the dialog's fields. Setting target to null
 * marks it unbound.
 */
package com.quavovan.app.ui.activity.voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class VoiceDetailActivity$UserThankDialog$$ViewBinder<T extends VoiceDetailActivity.UserThankDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoiceDetailActivity.UserThankDialog> implements Unbinder {
    protected T target;

    private View viewAction;

    private View viewClose;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vgMain = finder.findRequiredViewAsType(source, R.id.vg_main, "field 'vgMain'", ViewGroup.class);
      target.vgTop = finder.findRequiredViewAsType(source, R.id.vg_top, "field 'vgTop'", ViewGroup.class);
      target.lvItemList = finder.findRequiredViewAsType(source, R.id.lv_item_list, "field 'lvItemList'", ListView.class);
      // Lookups run in order and stop at the first missing id or wrong type, which leaves the
      // earlier fields already set on the dialog.
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      View view = finder.findRequiredView(source, R.id.iv_action, "field 'ivAction' and method 'onClickAction'");
      target.ivAction = (ImageView) finder.castView(view, R.id.iv_action, "field 'ivAction'");
      viewAction = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAction();
        }
      });
      // iv_close has no dialog field. viewClose is the only reference to it, kept so unbind can
      // remove the listener that calls hide.
      view = finder.findRequiredView(source, R.id.iv_close, "method 'hide'");
      viewClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise dereference viewAction after it was
      // already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vgMain = null;
      target.vgTop = null;
      target.lvItemList = null;
      target.etContent = null;
      target.ivAction = null;

      viewAction.setOnClickListener(null);
      viewAction = null;
      viewClose.setOnClickListener(null);
      viewClose = null;

      this.target = null;
    }
  }
}
