/*
 * Sends the user straight to the home screen as soon as it is created, passing false to gotoHome.
 */
package com.quavovan.app.ui.activity.push;

import android.os.Bundle;

import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseActivity;

public class PopupPushActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Navigator.getInstance().gotoHome(this, false);
    }

}
