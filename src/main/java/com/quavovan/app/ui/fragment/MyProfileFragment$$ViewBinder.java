/*
 * Connects a MyProfileFragment to its inflated layout. Each field the fragment reads is looked up
 * by resource id and assigned, and each clickable view gets a debouncing click listener that calls
 * one of the fragment's handlers. The clickable views are also kept in InnerUnbinder so that
 * unbind can later clear the fragment's view fields and detach every listener. bind must run
 * before any of these fields are used, and unbind may run only once.
 */
package com.quavovan.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

/**
 * bind does no work itself: the InnerUnbinder constructor performs every lookup and listener
 * assignment at once, and the returned Unbinder is the only handle for releasing them later.
 */
public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and each view that received a click listener, because unbind needs those
   * exact views to set their listeners back to null.
   */
  protected static class InnerUnbinder<T extends MyProfileFragment> implements Unbinder {
    protected T target;

    private View viewApprentice;

    private View viewMercy;

    private View viewMyMercy;

    private View viewApprenticeCount;

    private View viewMall;

    private View viewWallet;

    private View viewSetting;

    private View viewFeedBack;

    private View viewTask;

    /**
     * Every lookup here is a required one, so a layout that lacks any listed id makes binding
     * fail. The quoted description names the field or method and is used only to word that
     * failure.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType also casts the found view to the given class, so a layout whose
      // view with this id has another type fails here too.
      target.llAccountProfile = finder.findRequiredViewAsType(source, R.id.rl_account_profile, "field 'llAccountProfile'", LinearLayout.class);
      target.viewTop = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
      target.tvHomeTitle = finder.findRequiredViewAsType(source, R.id.toobar_home_title, "field 'tvHomeTitle'", TextView.class);
      target.ivIconAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivIconAvatar'", CircularWebImageView.class);
      target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
      target.tvSign = finder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
      target.viewTaskPoint = finder.findRequiredView(source, R.id.view_task_point, "field 'viewTaskPoint'");
      target.viewApprenticePoint = finder.findRequiredView(source, R.id.view_apprentice_point, "field 'viewApprenticePoint'");
      target.viewMyMercyPoint = finder.findRequiredView(source, R.id.view_my_mercy_point, "field 'viewMyMercyPoint'");
      target.tvCoin = finder.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      target.tvApprenticeCount = finder.findRequiredViewAsType(source, R.id.tv_apprentice_count, "field 'tvApprenticeCount'", TextView.class);
      target.tvMercy = finder.findRequiredViewAsType(source, R.id.tv_mercy, "field 'tvMercy'", TextView.class);
      // ll_wallet is both a field and a click target, so it is looked up once. The same view is
      // cast to ViewGroup for vgWallet and kept raw in viewWallet for unbinding.
      view = finder.findRequiredView(source, R.id.ll_wallet, "field 'vgWallet' and method 'gotoWallet'");
      target.vgWallet = (ViewGroup) finder.castView(view, R.id.ll_wallet, "field 'vgWallet'");
      viewWallet = view;
      // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap does
      // not open the target screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.gotoWallet();
        }
      });
      // vg_mercy and ll_my_mercy both call onClickMercy and pass the clicked view, which lets the
      // handler tell the two apart by id.
      view = finder.findRequiredView(source, R.id.vg_mercy, "method 'onClickMercy'");
      viewMercy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickMercy(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_my_mercy, "method 'onClickMercy'");
      viewMyMercy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickMercy(clickedView);
        }
      });
      // vg_apprentice_count and ll_apprentice are bound to two separate handlers, so each can act
      // differently before any navigation.
      view = finder.findRequiredView(source, R.id.vg_apprentice_count, "method 'onClickVgApprentice'");
      viewApprenticeCount = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickVgApprentice();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_apprentice, "method 'onClickApprentice'");
      viewApprentice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickApprentice();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_setting, "method 'onClickSetting'");
      viewSetting = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickSetting();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_task, "method 'gotoTask'");
      viewTask = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.gotoTask();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_feed_back, "method 'gotoFeedBack'");
      viewFeedBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.gotoFeedBack();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_mall, "method 'gotoMall'");
      viewMall = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.gotoMall();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llAccountProfile = null;
      target.viewTop = null;
      target.tvHomeTitle = null;
      target.ivIconAvatar = null;
      target.tvNickName = null;
      target.tvSign = null;
      target.viewTaskPoint = null;
      target.viewApprenticePoint = null;
      target.viewMyMercyPoint = null;
      target.tvCoin = null;
      target.tvMoney = null;
      target.tvApprenticeCount = null;
      target.tvMercy = null;
      target.vgWallet = null;

      // Detaching each listener matters because every anonymous listener captures target and would
      // otherwise keep the fragment reachable through its view.
      viewWallet.setOnClickListener(null);
      viewWallet = null;
      viewMercy.setOnClickListener(null);
      viewMercy = null;
      viewMyMercy.setOnClickListener(null);
      viewMyMercy = null;
      viewApprenticeCount.setOnClickListener(null);
      viewApprenticeCount = null;
      viewApprentice.setOnClickListener(null);
      viewApprentice = null;
      viewSetting.setOnClickListener(null);
      viewSetting = null;
      viewTask.setOnClickListener(null);
      viewTask = null;
      viewFeedBack.setOnClickListener(null);
      viewFeedBack = null;
      viewMall.setOnClickListener(null);
      viewMall = null;

      // Cleared last, after all uses of target and the view fields, so that this object counts as
      // spent for the check above.
      this.target = null;
    }
  }
}
