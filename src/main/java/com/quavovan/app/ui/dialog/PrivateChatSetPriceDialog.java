/*
 * A non-focusable full-screen popup that previews an image or a video's first frame and lets the
 * user choose an unlock price before sending. Price options live in dataList, with their labels in
 * the same order in tipsList and the spinner adapter. The spinner's selection sets unlockPrice.
 * The constructor seeds a single free option, and setPrices later replaces the paid options. show
 * loads a preview bitmap into localImage. Send passes unlockPrice to the listener, which can veto
 * closing. Cancel and a successful send both close the popup and free the bitmap.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.log.Logger;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.util.AndroidUtil;
import com.quavovan.app.util.VideoUtils;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.app.vo.PriceItemVO;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrivateChatSetPriceDialog {

	private Activity mActivity;
	private PopupWindow popupWindow;
	private View mContentView;
	private ActionListener mActionListener;
	private static final String LOG_TAG = "[PrivateChatSetPriceDialog] ";
	/**
	 * A price of -1 marks the free option. It is defaultPrice's price and also the value
	 * unlockPrice returns to when nothing is selected.
	 */
	private static final int DEFAULT_UNLOCK_PRICE = -1;
	private static final String POSTFIX_PERCENT = "%";
	private static final String POSTFIX_PRICE_TIP = "金币";

	@BindView(R.id.btn_send)
	TextView btnSend;

	@BindView(R.id.iv_img)
	ImageView ivImg;

	@BindView(R.id.rl_progress)
	RelativeLayout rlProgress;

	@BindView(R.id.sp_price)
	Spinner spPrice;

	@BindView(R.id.tv_progress)
	TextView tvProgress;

	/**
	 * dataList and tipsList keep the same order, so a spinner position is also an index into
	 * dataList. Element 0 is always defaultPrice.
	 */
	private List<PriceItemVO> dataList = new ArrayList<PriceItemVO>();
	private PriceItemVO defaultPrice;
	private List<String> tipsList = new ArrayList<>();
	private ArrayAdapter<String> priceListAdapter;
	private int unlockPrice = DEFAULT_UNLOCK_PRICE;
	private int progress = 0;
	/**
	 * This holds the bitmap currently shown in ivImg. It is recycled before a new preview is
	 * loaded and when the dialog closes.
	 */
	private Bitmap localImage = null;

	public PrivateChatSetPriceDialog(Activity context) {
		mActivity = context;

		mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_private_chat_set_price, null);
		ButterKnife.bind(this, mContentView);
		popupWindow = new PopupWindow(mContentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Unlike the post dialog, this popup does not take input focus.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// This must run before the adapter is built, because the adapter copies tipsList and
		// setPrices reuses the defaultPrice created here.
		resetData();
		// The adapter is given its own empty list and filled with a copy of tipsList, so later
		// changes must go through clear and addAll.
		priceListAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_private_chat_price_item, R.id.sp_item_text, new ArrayList<String>());
		priceListAdapter.addAll(tipsList);
		priceListAdapter.setDropDownViewResource(R.layout.spinner_private_chat_price_item_dropdown);
		spPrice.setAdapter(priceListAdapter);
		spPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A position with no matching entry in dataList is ignored, and unlockPrice keeps
				// its last value.
				if (position < 0 || position >= dataList.size()) {
					return;
				}
				PriceItemVO item = dataList.get(position);
				if (item != null) {
					unlockPrice = item.price;
				}
				Logger.d2(LOG_TAG, "selected unlockPrice=" + unlockPrice);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				unlockPrice = DEFAULT_UNLOCK_PRICE;
			}
		});
		// Send clicks go through RxUtil rather than @OnClick, so the binder never touches
		// btnSend's listener.
		RxUtil.setupClicks(
				btnSend, 2, new Consumer<Object>() {
					@Override
					public void accept(Object obj) throws Exception {
						doSend();
					}
				});
	}

	private void resetData() {
		// defaultPrice is created once and then reused by every rebuild of dataList.
		if (defaultPrice == null) {
			defaultPrice = new PriceItemVO(DEFAULT_UNLOCK_PRICE, mActivity.getString(R.string.private_chat_tips_price_free));
		}
		dataList.clear();
		dataList.add(defaultPrice);
		tipsList.clear();
		for (PriceItemVO item : dataList) {
			tipsList.add(item.tips);
		}
	}

	/** popup menu is showing now. */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void setPrices(List<Integer> prices) {
		// A null list leaves the current options as they are. Otherwise the options are rebuilt
		// with the free option first and negative prices dropped. For example, [10, -5, 0] gives
		// the free label, "10金币" and "0金币" at positions 0, 1 and 2.
		if (prices == null) {
			return;
		}
		dataList.clear();
		dataList.add(defaultPrice);
		for (Integer price : prices) {
			if (price >= 0) {
				dataList.add(new PriceItemVO(price, price + POSTFIX_PRICE_TIP));
			}
		}
		tipsList.clear();
		for (PriceItemVO item : dataList) {
			tipsList.add(item.tips);
		}
		// The adapter is refilled from tipsList so that its positions match dataList again.
		priceListAdapter.clear();
		priceListAdapter.addAll(tipsList);
		priceListAdapter.notifyDataSetChanged();
	}

	public void setActionListener(ActionListener listener) {
		mActionListener = listener;
	}

	public void displayLocalImage(ImageView iv, String path) {
		FileInputStream fins = null;
		try {
			fins = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 8 keeps one pixel in eight along each side, so a 4000x3000 photo
			// decodes as 500x375.
			options.inSampleSize = 8;
			localImage = BitmapFactory.decodeStream(new BufferedInputStream(fins), null, options);
			iv.setImageBitmap(localImage);

		} catch (Exception e) {
			// Any failure, including a missing file, clears the preview instead of leaving an
			// older bitmap in place.
			e.printStackTrace();
			localImage = null;
			iv.setImageBitmap(null);
		} finally {
			if (fins != null) {
				try {
					fins.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void show(MediaFile image) {
		ivImg.setVisibility(View.VISIBLE);
		popupWindow.showAtLocation(AndroidUtil.getContentView(mActivity), Gravity.NO_GRAVITY, 0, 0);
		// The previous preview is recycled before a new one replaces it.
		if (localImage != null) {
			localImage.recycle();
		}
		// type 0 is an image, type 1 a video
		if (image.getType() == 0) {
			displayLocalImage(ivImg, image.getPath());
		} else if (image.getType() == 1) {
			Bitmap bitmap = VideoUtils.getFirstFrame(image.getPath());
			// The video's first frame is scaled to 200x200 whatever its aspect ratio.
			localImage = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
			ivImg.setImageBitmap(localImage);
			// createScaledBitmap can return the source bitmap itself when no scaling is needed,
			// and recycling it then would free the bitmap just set on ivImg.
			if (bitmap != localImage) {
				bitmap.recycle();
			}
		}

	}

	public void hide() {
		popupWindow.dismiss();
	}

	@OnClick(R.id.btn_cancel)
	void doCancel() {
		if (mActionListener != null) {
			mActionListener.onCancel();
		}
		// Cancel always closes the popup, after telling the listener.
		closeDialog();
	}

	void doSend() {
		// a listener that rejects the send keeps the dialog open
		if (mActionListener != null && !mActionListener.onSend(unlockPrice)) {
			return;
		}
		closeDialog();
	}

	public void closeDialog() {
		// The popup is dismissed first, then the preview bitmap is freed and progress is reset for
		// the next show.
		popupWindow.dismiss();
		if (localImage != null) {
			localImage.recycle();
		}
		progress = 0;
	}
	//-----------------------------------------------------------------------------------
	//<editor-fold desc="ActionListener">

	public interface ActionListener {
		void onCancel();

		/**
		 * Returning false keeps the dialog open. unlockPrice is -1 when the free option is chosen.
		 */
		boolean onSend(int unlockPrice);
	}
	//</editor-fold>
	//-----------------------------------------------------------------------------------

}
