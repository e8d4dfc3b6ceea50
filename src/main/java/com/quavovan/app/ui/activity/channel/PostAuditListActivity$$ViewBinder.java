/*
 * Binds the views of PostAuditListActivity and later releases them. bind returns an InnerUnbinder,
 * and its constructor does all the work: it first lets the base binder bind its own views, then
 * looks up ten required views by resource id and assigns them to the activity's package-visible
 * fields. unbind undoes this in the same order: the base unbind runs first, then each of those ten
 * fields is set to null. The returned Unbinder must be kept so unbind can be called later.
 */
package com.quavovan.app.ui.activity.channel;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PostAuditListActivity$$ViewBinder<T extends PostAuditListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding finishes inside the constructor, so every field below is set as soon as this call
    // returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostAuditListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails if the id is absent or the view is not of the given class,
      // and the quoted field name appears in that failure message.
      target.rvpItemList = finder.findRequiredViewAsType(source, R.id.rvp_item_list, "field 'rvpItemList'", RecyclerViewPager.class);
      // viewTop is declared as a plain View, so the untyped lookup is enough and no cast is
      // checked.
      target.viewTop = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
      target.vgAuditUser = finder.findRequiredViewAsType(source, R.id.vg_audit_user, "field 'vgAuditUser'", ViewGroup.class);
      target.vgAuditOfficial = finder.findRequiredViewAsType(source, R.id.vg_audit_official, "field 'vgAuditOfficial'", ViewGroup.class);
      target.tvPublishTime = finder.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
      target.tvAuditTimeLabel = finder.findRequiredViewAsType(source, R.id.tv_audit_time_label, "field 'tvAuditTimeLabel'", TextView.class);
      target.tvAuditTime = finder.findRequiredViewAsType(source, R.id.tv_audit_time, "field 'tvAuditTime'", TextView.class);
      target.tvReportCountLabel = finder.findRequiredViewAsType(source, R.id.tv_report_count_label, "field 'tvReportCountLabel'", TextView.class);
      target.tvReportCount = finder.findRequiredViewAsType(source, R.id.tv_report_count, "field 'tvReportCount'", TextView.class);
      target.rvReasonList = finder.findRequiredViewAsType(source, R.id.rv_reason_list, "field 'rvReasonList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() runs, so the nulling below still has
      // the activity whatever the base unbind does with its own reference.
      T target = this.target;

      super.unbind();
      target.rvpItemList = null;
      target.viewTop = null;
      target.vgAuditUser = null;
      target.vgAuditOfficial = null;
      target.tvPublishTime = null;
      target.tvAuditTimeLabel = null;
      target.tvAuditTime = null;
      target.tvReportCountLabel = null;
      target.tvReportCount = null;
      target.rvReasonList = null;
    }
  }
}
