/*
 * Binds PostActivity's widgets to its fields and routes taps on three of them to its handler
 * methods, on top of whatever the base binder binds. bind builds an InnerUnbinder whose
 * constructor does every lookup right away, so the layout must already be inflated. Each required
 * lookup fails if its id is missing or of the wrong type. unbind reverses the work: it clears
 * every bound field and removes the three click listeners, using the views saved for that purpose.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PostActivity$$ViewBinder<T extends PostActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object holds the click views, so the caller keeps it to undo the binding later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept only so unbind can detach the listener set on the image view; the two fields below do
     * the same for the check row and the anonymous row.
     */
    private View view2131820733;

    private View view2131820840;

    private View view2131820842;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base binding runs first, so any fields the base class binds are set before this
      // class's own.
      super(target, finder, source);

      View view;
      target.vgPublish = finder.findRequiredViewAsType(source, R.id.rl_publish, "field 'vgPublish'", ViewGroup.class);
      target.tvPublish = finder.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      // R.id.image is both a field and the click target for onClickImageView, so it is looked
      // up once and then cast.
      view = finder.findRequiredView(source, R.id.image, "field 'mImageView' and method 'onClickImageView'");
      target.mImageView = (RoundedImageView) finder.castView(view, R.id.image, "field 'mImageView'");
      view2131820733 = view;
      // Debounced taps on the image call back into the target, where subclasses supply
      // onClickImageView.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickImageView();
        }
      });
      target.mImageFlagView = finder.findRequiredViewAsType(source, R.id.image_flag, "field 'mImageFlagView'", ImageView.class);
      target.spPrice = finder.findRequiredViewAsType(source, R.id.sp_price, "field 'spPrice'", Spinner.class);
      target.tvPriceTip = finder.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tvPriceTip'", TextView.class);
      target.vgTaskInfo = finder.findRequiredViewAsType(source, R.id.vg_task_info, "field 'vgTaskInfo'", ViewGroup.class);
      target.tvTaskTitle = finder.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
      target.tvTaskDesc = finder.findRequiredViewAsType(source, R.id.tv_task_desc, "field 'tvTaskDesc'", TextView.class);
      // Like the image, the check row is both a field and a click target, so it is found once with
      // a message naming both.
      view = finder.findRequiredView(source, R.id.vg_check, "field 'vgCheck' and method 'onClickCheck'");
      target.vgCheck = (ViewGroup) finder.castView(view, R.id.vg_check, "field 'vgCheck'");
      view2131820840 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCheck();
        }
      });
      target.ivCheckFlag = finder.findRequiredViewAsType(source, R.id.iv_check_flag, "field 'ivCheckFlag'", ImageView.class);
      // Same single lookup for the anonymous row, whose taps flip the anonymous flag in the
      // target.
      view = finder.findRequiredView(source, R.id.vg_anonymous, "field 'vgAnonymous' and method 'onClickAnonymous'");
      target.vgAnonymous = (ViewGroup) finder.castView(view, R.id.vg_anonymous, "field 'vgAnonymous'");
      view2131820842 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAnonymous();
        }
      });
      target.ivAnonymousFlag = finder.findRequiredViewAsType(source, R.id.iv_anonymous_flag, "field 'ivAnonymousFlag'", ImageView.class);
      target.vgRoomList = finder.findRequiredViewAsType(source, R.id.vg_room_list, "field 'vgRoomList'", ViewGroup.class);
      target.gvRoomList = finder.findRequiredViewAsType(source, R.id.gv_room_list, "field 'gvRoomList'", GridView.class);
    }

    @Override
    public void unbind() {
      // The target is read into a local before the base unbind runs, then used for clearing this
      // class's fields.
      PostActivity target = (PostActivity) this.target;
      super.unbind();

      target.vgPublish = null;
      target.tvPublish = null;
      target.etContent = null;
      target.mImageView = null;
      target.mImageFlagView = null;
      target.spPrice = null;
      target.tvPriceTip = null;
      target.vgTaskInfo = null;
      target.tvTaskTitle = null;
      target.tvTaskDesc = null;
      target.vgCheck = null;
      target.ivCheckFlag = null;
      target.vgAnonymous = null;
      target.ivAnonymousFlag = null;
      target.vgRoomList = null;
      target.gvRoomList = null;

      // Listeners are removed so the views no longer reach the target through the anonymous
      // listener classes. The saved views are then dropped, so unbind is meant to run once per
      // binding.
      view2131820733.setOnClickListener(null);
      view2131820733 = null;
      view2131820840.setOnClickListener(null);
      view2131820840 = null;
      view2131820842.setOnClickListener(null);
      view2131820842 = null;
    }
  }
}
