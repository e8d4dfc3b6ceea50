/*
 * Wires the audit button of PostAuditStartActivity on top of the base activity's bindings. The
 * constructor looks up the required view, stores it in the activity's tvAudit field and in this
 * unbinder, and attaches a debounced click listener that calls onClickAudit. unbind runs the
 * parent's unbind and then undoes these steps for this level.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PostAuditStartActivity$$ViewBinder<T extends com.quavovan.app.ui.activity.channel.PostAuditStartActivity>
  extends BaseToolbarSwipBackActivity$$ViewBinder<T>
{
  public Unbinder bind(Finder finder, T activity, Object source)
  {
    return new InnerUnbinder(activity, finder, source);
  }
  
  protected static class InnerUnbinder<T extends com.quavovan.app.ui.activity.channel.PostAuditStartActivity>
    extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T>
  {
    /**
     * Kept so unbind can still detach the click listener after the activity's field has been
     * cleared.
     */
    private View view2131820973;
    
    protected InnerUnbinder(final T activity, Finder finder, Object source)
    {
      super(activity, finder, source);
      // The description names both the field and the method, so a missing view is reported against
      // both bindings.
      View view = finder.findRequiredView(source, 2131820973, "field 'tvAudit' and method 'onClickAudit'");
      activity.tvAudit = ((TextView)finder.castView(view, 2131820973, "field 'tvAudit'"));
      this.view2131820973 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View v)
        {
          activity.onClickAudit();
        }
      });
    }
    
    public void unbind()
    {
      // The target is read into a local before super.unbind() runs, then used to clear the field
      // this subclass set.
      com.quavovan.app.ui.activity.channel.PostAuditStartActivity activity = (com.quavovan.app.ui.activity.channel.PostAuditStartActivity)this.target;
      super.unbind();
      activity.tvAudit = null;
      this.view2131820973.setOnClickListener(null);
      this.view2131820973 = null;
    }
  }
}
