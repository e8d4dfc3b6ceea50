/*
 * Presenter for the voice-live preparation screen: it keeps the view callback passed to its
 * constructor and the application context, and exposes executeCreateLive taking the new live's
 * title, description, password, album, cover and type.
 */
package com.quavovan.app.live;

import android.content.Context;

import com.quavovan.app.MyApplication;
import com.quavovan.app.presentation.presenter.SafePresenter;
import com.quavovan.app.ui.activity.live.view.ILiveVoicePrepareView;

public class LiveVoicePreparePresenter extends SafePresenter {

    private ILiveVoicePrepareView mViewCallback;
    private Context mContext;

    public LiveVoicePreparePresenter(ILiveVoicePrepareView viewCallback) {
        mViewCallback = viewCallback;
        mContext = MyApplication.getContext();
    }

    public void executeCreateLive(String title, String desc, String password,
                                  Long albumId, String coverUrl, int liveType) {
    }
}
