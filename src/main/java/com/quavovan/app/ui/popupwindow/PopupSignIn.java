/*
 * A support-library DialogFragment fed through show. show stores the activity, the sign-in info
 * and an optional dismiss listener, then adds itself to the fragment manager under the tag
 * "sign_in". onCreateView turns each SignInDayEntity into a SignInDayVO for a horizontal
 * RecyclerView and sets the button from currDaySignIn. A tap disables the button and calls the
 * task logic's signIn. On success it opens PopupSignInSuccess with the result and closes this
 * dialog if it is still attached; on failure it re-enables the button and shows the error message.
 * Closing reaches the stored listener through onDismiss.
 */
package com.quavovan.app.ui.popupwindow;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.data.entity.task.SignInDayEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.data.entity.task.SignInInfoResultEntity;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.ui.adapter.task.SignInAdapter;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.vo.SignInDayVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily sign-in popup: the days of the cycle and a sign-in button. Signing in shows the
 * reward (PopupSignInSuccess); the SignInSuccessEvent it causes lets the owner close this popup.
 */
public class PopupSignIn extends DialogFragment {

    private FragmentActivity mActivity;
    private SignInInfoResultEntity mSignInInfo;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system without its data: nothing to show.
        if (mSignInInfo == null) {
            // Allowing state loss lets this dismissal go through without throwing even when the
            // fragment state has already been saved.
            dismissAllowingStateLoss();
            return null;
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so the layout's own background shows instead of the
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(R.layout.popup_daily_sign_in, container, false);

        List<SignInDayVO> days = new ArrayList<>();
        // A null day list gives an empty strip instead of a crash.
        if (mSignInInfo.dayInfos != null) {
            for (SignInDayEntity day : mSignInInfo.dayInfos) {
                days.add(new SignInDayVO(day));
            }
        }
        RecyclerView rvDays = (RecyclerView) v.findViewById(R.id.rv_sign_in_days);
        rvDays.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvDays.setAdapter(new SignInAdapter(days, true));

        TextView tvAction = (TextView) v.findViewById(R.id.tv_sign_in_action);
        // The same flag sets both the label and the enabled state, so a day already signed in
        // cannot be signed again from here.
        tvAction.setText(mSignInInfo.currDaySignIn ? "已签到" : "签到");
        tvAction.setEnabled(!mSignInInfo.currDaySignIn);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(view);
            }
        });
        v.findViewById(R.id.tv_sign_in_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return v;
    }

    private void signIn(final View button) {
        // Disabled for the duration of the request so repeated taps send one sign-in; it is
        // enabled again only on error.
        button.setEnabled(false);
        LogicFactory.getTaskLogic(mActivity).signIn(new LogicCallback<SignInEntity>() {
            @Override
            public void onFinish(SignInEntity result) {
                new PopupSignInSuccess().show(mActivity, result);
                // The success popup is shown from the stored activity, not through this fragment,
                // which may already be detached when the callback arrives; isAdded guards the
                // dismiss for that case.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                button.setEnabled(true);
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * @param onDismissListener told when the popup closes; may be null
     */
    public void show(FragmentActivity activity, SignInInfoResultEntity signInInfo, DialogInterface.OnDismissListener onDismissListener) {
        mActivity = activity;
        mSignInInfo = signInInfo;
        mOnDismissListener = onDismissListener;
        show(activity.getSupportFragmentManager(), "sign_in");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
