/*
 * Shows a full-screen popup offering four kinds of post and forwards each choice to an optional
 * listener. The constructor inflates the layout, binds its click handlers through Butter Knife and
 * builds the PopupWindow once. show and hide then reuse that same window. Tapping the action
 * container dismisses the popup. The four post handlers only call the listener and leave the popup
 * open.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.util.AndroidUtil;

public class PostPublishDialog {
	/**
	 * Instance Variables
	 */
	private Activity mActivity;
	private PopupWindow popupWindow;
	private View mContentView;
	private ActionListener mActionListener;

	public PostPublishDialog(Activity context, ActionListener al) {
		mActivity = context;
		mActionListener = al;

		// The layout is inflated with no parent, so the popup's MATCH_PARENT size set below
		// decides how big it is.
		mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_publish, null);
		// Binding needs the inflated view as its source, and each click id used below must exist
		// in this layout or bind throws.
		ButterKnife.bind(this, mContentView);

		popupWindow = new PopupWindow(mContentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Because the popup is focusable it receives key events, so the back key reaches the popup
		// rather than the activity.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

	}

	/** popup menu is showing now. */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void show() {
		// NO_GRAVITY with offsets 0,0 places the full-screen popup at the top-left of the window
		// that holds the activity's content view.
		popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
	}

	public void hide() {
		popupWindow.dismiss();
	}


	//<editor-fold desc="Callbacks">

	@OnClick(R.id.vg_action_container)
	void doHide() {
		if (isShowing()) {
			hide();
		}
	}

	@OnClick(R.id.btn_post_image)
	void doPostImage() {
		// The listener is optional. With none set, these buttons do nothing, and because no post
		// handler hides the popup it stays open either way.
		if (mActionListener != null) {
			mActionListener.doPostImage();
		}
	}

	@OnClick(R.id.btn_post_video)
	void doPostVideo() {
		if (mActionListener != null) {
			mActionListener.doPostVideo();
		}
	}

	@OnClick(R.id.btn_post_voice)
	void doPostVoice() {
		if (mActionListener != null) {
			mActionListener.doPostVoice();
		}
	}

	@OnClick(R.id.btn_post_poster)
	void doPostPoster() {
		if (mActionListener != null) {
			mActionListener.doPostPoster();
		}
	}
	//</editor-fold>

	//-----------------------------------------------------------------------------------
	//<editor-fold desc="ActionListener">

	public interface ActionListener {
		void doPostImage();

		void doPostVideo();

		void doPostVoice();

		void doPostPoster();

	}
	//</editor-fold>
	//-----------------------------------------------------------------------------------

}
