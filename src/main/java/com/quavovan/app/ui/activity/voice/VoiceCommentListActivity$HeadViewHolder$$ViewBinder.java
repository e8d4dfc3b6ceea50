/*
 * Connects the comment-list header layout to a VoiceCommentListActivity.HeadViewHolder and sends
 * taps on the channel and report labels to its onClickChannel and onClickReport. The InnerUnbinder
 * constructor does every lookup against the given source view and stores the results on the
 * holder. unbind clears those fields and the two listeners. It sets target to null at the end, so
 * a second unbind throws IllegalStateException instead of touching released views.
 */
package com.quavovan.app.ui.activity.voice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class VoiceCommentListActivity$HeadViewHolder$$ViewBinder<T extends VoiceCommentListActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoiceCommentListActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    private View view2131821080;

    private View view2131821579;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // target is kept so unbind can clear the holder's fields, and setting it to null marks the
      // bindings as already cleared.
      this.target = target;

      View view;
      target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel' and method 'onClickChannel'");
      target.tvChannel = (TextView) finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
      view2131821080 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickChannel();
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClickReport'");
      target.tvReport = (TextView) finder.castView(view, R.id.tv_report, "field 'tvReport'");
      view2131821579 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickReport();
        }
      });
      // viewBottomSupport is bound as a plain View, so no cast or type check is made.
      target.viewBottomSupport = finder.findRequiredView(source, R.id.view_bottom_support, "field 'viewBottomSupport'");
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvNickname = null;
      target.tvChannel = null;
      target.tvTitle = null;
      target.tvContent = null;
      target.tvReport = null;
      target.viewBottomSupport = null;

      // Detaching the listeners releases the anonymous classes that hold the header holder.
      view2131821080.setOnClickListener(null);
      view2131821080 = null;
      view2131821579.setOnClickListener(null);
      view2131821579 = null;

      this.target = null;
    }
  }
}
