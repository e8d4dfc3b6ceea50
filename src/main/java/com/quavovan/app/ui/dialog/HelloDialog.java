/*
 * Shows a list of users in a three-column grid inside a BaseDialog, and hides itself when the
 * hello view is clicked. The constructor sets the layout before ButterKnife.bind, because binding
 * needs the inflated views to exist. onShow builds a new adapter from the given users on every
 * call.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.UserInfoEntity;
import com.quavovan.app.ui.adapter.HelloUserAdapter;
import com.quavovan.app.ui.base.BaseDialog;

import java.util.List;

public class HelloDialog extends BaseDialog<List<UserInfoEntity>> {

    @BindView(R.id.list)
    RecyclerView mListView;

    public HelloDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_hello);
        ButterKnife.bind(this);
        setContentBackgroundColor(android.R.color.transparent);
        // With three columns, seven users fill rows of 3, 3 and 1.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    protected void onShow(List<UserInfoEntity> users) {
        HelloUserAdapter adapter=new HelloUserAdapter(getContext(), users);
        mListView.setAdapter(adapter);
    }

    @OnClick(R.id.hello)
    void onHelloClick() {
        hide();
    }
}
