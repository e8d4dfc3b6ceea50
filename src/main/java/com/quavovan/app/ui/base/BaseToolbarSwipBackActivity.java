package com.quavovan.app.ui.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovan.app.R;

/**
 * Base of the screens with a toolbar: setContentView binds the screen's views with ButterKnife
 * (the one binding of the screen), makes the toolbar the action bar and sends its navigation
 * button to onBackPressed. The title is shown in the toolbar's own title view.
 */
public abstract class BaseToolbarSwipBackActivity extends BaseActivity {
    /**
     * R.id.toolbar; null when the layout has none.
     */
    protected Toolbar mToolbar;
    /**
     * R.id.tv_toolbar_title; null when the layout has none.
     */
    protected TextView mTitleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setupToolbar();
    }

    private Toolbar getToolbar() {
        if (mToolbar != null) {
            return mToolbar;
        }
        // A screen that names its toolbar otherwise keeps the title view inside it.
        ViewParent parent = mTitleView == null ? null : mTitleView.getParent();
        return parent instanceof Toolbar ? (Toolbar) parent : null;
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(isStatusBarLightMode() ? R.drawable.back_black : R.drawable.back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    protected void setHomeAsUpIndicator(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(resId);
        }
    }
}
