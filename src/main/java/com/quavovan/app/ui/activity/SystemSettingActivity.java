/*
 * A debug settings screen with a switch that changes the API mode through ApiLogic, a time-limit
 * switch that fetches the client config again, and rows that clear a stored sign-in date and a
 * stored invite channel. onResume syncs the API switch to ApiLogic.isApiDebug with its listener
 * detached, so the sync itself does not change the mode. An ApiChangedEvent sends the user to
 * login and closes this screen.
 */
package com.quavovan.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.quavovan.app.R;
import com.quavovan.app.event.ApiChangedEvent;
import com.quavovan.app.logic.ApiLogic;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;

/**
 * 系统设置界面
 */

public class SystemSettingActivity extends BaseToolbarSwipBackActivity {


    @BindView(R.id.sbtn_api)
    SwitchButton sbtnApi;

    @BindView(R.id.sbtn_time_limit)
    SwitchButton sbtnTimeLimit;

    private ApiLogic mApiLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);

        mApiLogic = LogicFactory.getApiLogic(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is removed first so this setChecked does not call changeApiMode, and it is
        // reattached afterwards.
        sbtnApi.setOnCheckedChangeListener(null);
        sbtnApi.setChecked(ApiLogic.isApiDebug);
        sbtnApi.setOnCheckedChangeListener(apiListener);
        // The time-limit listener is detached around getClientConfig and reattached after that
        // call returns.
        sbtnTimeLimit.setOnCheckedChangeListener(null);
        mApiLogic.getClientConfig();
        sbtnTimeLimit.setOnCheckedChangeListener(timeLimitListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onEvent(ApiChangedEvent event) {
        Navigator.getInstance().gotoLogin(this);
        finish();
    }


    CompoundButton.OnCheckedChangeListener apiListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // By this point the switch already shows the new value. Only the error path below sets
            // it back.
            mApiLogic.changeApiMode(isChecked, new LogicCallback<Void>() {
                @Override
                public void onFinish(Void aVoid) {
                    onApiChangeFinished(aVoid);
                }

                public void onApiChangeFinished(Void aVoid) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // On error the message is shown and the switch is set back to the current
                    // API mode.
                    ToastUtils.showToast(errorMessage);
                    // The same detach, set, reattach sequence as in onResume, so setting the
                    // switch back does not start another mode change.
                    sbtnApi.setOnCheckedChangeListener(null);
                    sbtnApi.setChecked(ApiLogic.isApiDebug);
                    sbtnApi.setOnCheckedChangeListener(apiListener);
                }
            });
        }
    };

    CompoundButton.OnCheckedChangeListener timeLimitListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The new checked state is not passed on; every toggle just fetches the client config
            // again.
            mApiLogic.getClientConfig();
        }
    };


    @OnClick(R.id.ll_clear_signin)
    public void onClickClearSignIn() {
        // Removes the stored sign-in date, so whatever reads "show_sign_in_latest_date" finds no
        // value.
        PreferenceUtils.remove("show_sign_in_latest_date");
    }


    @OnClick(R.id.ll_clear_channel)
    public void onClickClearChannel() {
        // Edits the private "system" preferences file. commit writes the removal synchronously
        // before it returns.
        SharedPreferences prefs = getSharedPreferences("system", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("invite_channel");
        editor.commit();
    }
}
