/*
 * Rx error handler that shows a message on an optional view and always prints the stack trace.
 * With no view, only the trace is printed.
 */
package com.quavovan.app.live;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.R;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.view.IBaseView;

import io.reactivex.functions.Consumer;

/**
 * Description: 仅处理错误信息显示
 */

public class BaseErrorConsumer implements Consumer<Throwable> {

    protected IBaseView mBaseView;

    public BaseErrorConsumer() {
    }

    public BaseErrorConsumer(IBaseView view) {
        mBaseView = view;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (mBaseView != null) {
            // API接口错误或网络错误时，显示错误提示
            Context context = MyApplication.getContext();
            // API errors go to CommonPresenter first, and the exception's own message is shown
            // only when that call returns false. Any other throwable shows the no-network string.
            if (throwable instanceof HttpApiException) {
                HttpApiException exception = (HttpApiException) throwable;
                boolean handled = CommonPresenter.checkAndHandleApiException(context, exception);
                if (!handled) {
                    mBaseView.showError(0L, exception.getMessage());
                }
            } else {
                mBaseView.showError(0L, context.getResources().getString(R.string.net_warn_no_network));
            }

            // 通知页面出错
            mBaseView.onError(throwable.getMessage());
        }
        throwable.printStackTrace();
    }
}
