/*
 * Shows a frameless reward popup that closes after a two-second delay or when tapped. Callers use
 * show, or showForShare, which first converts a RewardInfoEntity into a SignInEntity. show stores
 * the entity in the arguments, and onCreate reads it back from there. onCreateView then fills the
 * icon, title and amount from it. onResume starts the auto-close timer and onPause releases it.
 * The registered ActionListener hears of the close through dismiss or onCancel.
 */
package com.quavovan.app.ui.popupwindow;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.RewardInfoEntity;
import com.quavovan.app.data.entity.task.SignInEntity;
import com.quavovan.app.util.MoneyUtil;
import com.quavovan.app.util.rx.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PopupSignInSuccess extends DialogFragment {

    @BindView(R.id.iv_reward_icon)
    ImageView ivRewardIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_reward_count)
    TextView tvRewardCount;

    private SignInEntity signInEntity;

    private ActionListener mListener;
    private Disposable subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style; the window background is made transparent in onCreateView, so only the
        // inflated layout shows.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragment);
        // A popup that the framework recreates gets its entity back from the arguments.
        signInEntity = (SignInEntity) getArguments().getSerializable("sign_in_entity");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.popup_sign_in_success, container);

        // Binding needs the inflated view, so it must come before the three bound fields are used
        // below.
        ButterKnife.bind(this, v);

        // ColorDrawable(0) is fully transparent and replaces the dialog's default background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));


        // rewardType 1 selects the coin icon; any other value gets the sign_in_success_redpag
        // icon.
        ivRewardIcon.setImageResource(signInEntity.rewardType==1?R.drawable.sign_in_success_coin:R.drawable.sign_in_success_redpag);
        // isSignIn picks one of two built-in titles; a non-empty entity title replaces either one
        // on the next lines.
        tvTitle.setText(signInEntity.isSignIn?"签到成功":"任务完成");

        if(StringUtils.isNotEmpty(signInEntity.title) ){
            tvTitle.setText(signInEntity.title);
        }

        // The count is inserted into a string resource and rendered as HTML. For type 1 it goes in
        // as-is; for any other type it goes through MoneyUtil.formatMoney first.
        tvRewardCount.setText(Html.fromHtml(signInEntity.rewardType==1?getString(R.string.sing_in_success_reward_coin,signInEntity.rewardCount):
                                            getString(R.string.sing_in_success_reward_redpag, MoneyUtil.formatMoney(signInEntity.rewardCount))));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.animationDialog);
        }

        // After the two-second delay, the consumer calls dismiss. onPause hands this disposable to
        // RxUtil.destroyDisposable, so each resume creates a new timer and the wait starts over.
        subscription = RxUtil.createTimer(2, TimeUnit.SECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtil.destroyDisposable(subscription);
    }

    @OnClick(R.id.main)
    public void onClickClose(){
        dismiss();
    }

    /**
     * Giving content its own handler means taps on it are consumed there instead of reaching the
     * close handler on main.
     */
    @OnClick(R.id.content)
    public void onClickContent(){
    }

    /**
     * Timer, tap and outside callers all end here, and the back key ends in onCancel, so the
     * listener hears about every dismissal, after the dialog itself is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mActionListener!=null){
            mActionListener.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(mActionListener!=null){
            mActionListener.onDismiss();
        }
    }

    /**
     * Stores the entity both in the field and in the arguments, under the key onCreate reads, then
     * shows the popup with the tag option.
     */
    public void show(FragmentActivity parent, SignInEntity signInEntity){
        this.signInEntity = signInEntity;
        Bundle args = new Bundle();
        args.putSerializable("sign_in_entity", signInEntity);
        setArguments(args);
        super.show(parent.getSupportFragmentManager(),"option");
    }

    /**
     * Reuses the same popup for a share reward. The reward type carries over, the count is
     * narrowed to int by the cast, and a fixed title overrides the default.
     */
    public void showForShare(FragmentActivity parent, RewardInfoEntity signInEntity){
        SignInEntity se = new SignInEntity();
        se.rewardType = signInEntity.rewardType;
        se.rewardCount = (int)signInEntity.rewardCount;
        se.title = "分享成功";
        this.show(parent,se);
    }

    /**
     * Callback run after the popup closes, from either dismiss or onCancel.
     */
    public interface ActionListener {
        public void onDismiss();
    }
    private ActionListener mActionListener;

    /**
     * Can be set before or after show, because dismiss and onCancel read the field when they run.
     */
    public void setActionListener(ActionListener actionListener){
        mActionListener = actionListener;
    }

}
