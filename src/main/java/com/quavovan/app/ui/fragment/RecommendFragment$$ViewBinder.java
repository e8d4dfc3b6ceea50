/*
 * Binds the recommend fragment's views and click handlers to the inflated layout, and undoes that
 * binding later. The constructor looks up each required view in the source through the Finder,
 * stores it in the fragment's fields, and attaches debouncing click listeners that call the
 * fragment's handler methods. It also keeps its own references to the clicked views so that unbind
 * can detach their listeners. The Unbinder can be used only once: unbind clears the target, so a
 * second call throws.
 */
package com.quavovan.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CycleRoomListView;

/**
 * The binding work happens in the InnerUnbinder constructor; the caller must keep the returned
 * Unbinder and call unbind when the views go away.
 */
public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommendFragment> implements Unbinder {
    protected T target;

    /**
     * These four views are the only ones with click listeners, so they are the only ones whose
     * listeners unbind detaches; two of them have no field on the target at all.
     */
    private View doTaskView;

    private View auditView;

    private View enterRoomListView;

    private View ctrlPhoneView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      target.ivCtrlPhone = finder.findRequiredViewAsType(source, R.id.iv_ctrl_phone, "field 'ivCtrlPhone'", ImageView.class);
      View view;
      // A single lookup serves both the field and the click handler; the description string
      // appears in the error when the view is missing.
      view = finder.findRequiredView(source, R.id.iv_do_task, "field 'ivDoTask' and method 'onClickDoTask'");
      target.ivDoTask = (ImageView) finder.castView(view, R.id.iv_do_task, "field 'ivDoTask'");
      doTaskView = view;
      // The debouncing listener drops a repeat click that arrives while a click from any debounced
      // view is still being handled, so double taps do not open screens twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickDoTask();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_audit, "field 'vgAudit' and method 'onClickAudit'");
      target.vgAudit = (ViewGroup) finder.castView(view, R.id.vg_audit, "field 'vgAudit'");
      auditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAudit();
        }
      });
      target.viewAuditPoint = finder.findRequiredView(source, R.id.view_audit_point, "field 'viewAuditPoint'");
      target.rvpItemList = finder.findRequiredViewAsType(source, R.id.rvp_item_list, "field 'rvpItemList'", RecyclerViewPager.class);
      target.vgRoomList = finder.findRequiredViewAsType(source, R.id.vg_room_list, "field 'vgRoomList'", ViewGroup.class);
      target.rvRoomList = finder.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRoomList'", CycleRoomListView.class);
      // This view is bound only for its click, so this held reference is the only one to it.
      view = finder.findRequiredView(source, R.id.iv_enter_room_list, "method 'onClickEnterRoomList'");
      enterRoomListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickEnterRoomList();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_ctrl_phone, "method 'onClickCtrlPhone'");
      ctrlPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCtrlPhone();
        }
      });
    }

    /**
     * Fields are nulled first, then listeners are detached from the held views; the target is
     * cleared last, so calling unbind again throws instead of touching released views.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.ivCtrlPhone = null;
      target.ivDoTask = null;
      target.vgAudit = null;
      target.viewAuditPoint = null;
      target.rvpItemList = null;
      target.vgRoomList = null;
      target.rvRoomList = null;
      doTaskView.setOnClickListener(null);
      doTaskView = null;
      auditView.setOnClickListener(null);
      auditView = null;
      enterRoomListView.setOnClickListener(null);
      enterRoomListView = null;
      ctrlPhoneView.setOnClickListener(null);
      ctrlPhoneView = null;
      this.target = null;
    }
  }
}
