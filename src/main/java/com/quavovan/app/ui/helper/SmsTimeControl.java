package com.quavovan.app.ui.helper;

import android.content.Context;
import android.widget.TextView;

import com.quavovan.app.util.rx.RxUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The countdown on a "send code" button: disabled and showing "N秒后重发" until it runs out.
 */
public class SmsTimeControl {

    private final TextView mView;
    private final CharSequence mOriginalText;
    private Disposable mTimer;

    public SmsTimeControl(Context context, TextView view) {
        mView = view;
        mOriginalText = view.getText();
    }

    public boolean isRunning() {
        return mTimer != null && !mTimer.isDisposed();
    }

    public void start(final int seconds) {
        reset();
        mView.setEnabled(false);
        mView.setText(seconds + "秒后重发");
        mTimer = RxUtil.createInterval(1, TimeUnit.SECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                long left = seconds - tick - 1;
                if (left <= 0) {
                    reset();
                } else {
                    mView.setText(left + "秒后重发");
                }
            }
        });
    }

    /** Ends the countdown and gives the button back. */
    public void stop() {
        reset();
    }

    /** Ends any countdown and restores the button's text and state. */
    public void reset() {
        RxUtil.destroyDisposable(mTimer);
        mTimer = null;
        mView.setEnabled(true);
        mView.setText(mOriginalText);
    }
}
