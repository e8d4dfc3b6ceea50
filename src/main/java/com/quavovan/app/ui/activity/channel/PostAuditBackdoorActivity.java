/*
 * A titled screen whose first two rows open the post audit list through Navigator, passing 2 or 3
 * respectively; the row handlers are reached through the generated binder.
 */
package com.quavovan.app.ui.activity.channel;

import android.app.Activity;
import android.os.Bundle;

import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;

public class PostAuditBackdoorActivity extends BaseToolbarSwipBackActivity {

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_audit_backdoor);
        mActivity = this;
        setTitle("官方审核");
    }

    @OnClick(R.id.ll_audit_1)
    void onClickAudit1(){
        // mActivity, set in onCreate, is the context the list is opened from.
        Navigator.getInstance().gotoPostAuditList(mActivity, 2);
    }

    @OnClick(R.id.ll_audit_2)
    void onClickAudit2(){
        Navigator.getInstance().gotoPostAuditList(mActivity, 3);
    }

    @OnClick(R.id.ll_audit_3)
    void onClickAudit3(){

    }
}
