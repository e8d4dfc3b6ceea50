/*
 * Shows the result of a successful sign-in as a dialog with level and experience text and a list
 * of level increase details. The dialog is closed by its close view or by cancelling.
 */
package com.quavovan.app.ui.dialog;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.LevelIncrDetail;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.ui.adapter.SignInSuccessAdapter;
import com.quavovan.app.ui.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SignInSuccessDialog extends BaseDialog<SignInEntity> {

    @BindView(R.id.tv_level)
    TextView textViewLevel;
    @BindView(R.id.tv_level_up)
    TextView textViewLevelUp;
    @BindView(R.id.tv_experience_up)
    TextView textViewExpUp;
    @BindView(R.id.lv_level_incr_detail)
    ListView listViewLevelIncrDetail;

    private List<LevelIncrDetail> levelIncrDetailList;

    private Activity mActivity;

    public SignInSuccessDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // ButterKnife.bind below needs this layout in place, because the required views cannot be
        // found without it.
        setContentView(R.layout.dialog_sign_in_success);
        setContentBackgroundColor(android.R.color.transparent);
        // The base class close button is hidden in favour of the layout's own close view, while
        // setCancelable(true) still lets the back key dismiss the dialog.
        setCloseButtonVisible(false);
        setCancelable(true);
        ButterKnife.bind(this);

        // This list starts empty and is the same list the adapter shows, so rows come only from
        // entries added to it.
        levelIncrDetailList = new ArrayList<>();
        SignInSuccessAdapter adapter = new SignInSuccessAdapter(getContext(), R.layout.sign_in_success_item,
                levelIncrDetailList);
        listViewLevelIncrDetail.setAdapter(adapter);
    }

    @Override
    protected void onShow(SignInEntity data) {
    }

    @OnClick(R.id.close_sign_in)
    public void onClickClose() {
        hide();
    }
}
