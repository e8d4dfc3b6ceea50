/*
 * Shows the locally stored account's profile and lets the user edit each field. onCreate loads the
 * account into mAccount and fills the labels. Each click handler returns early when mAccount is
 * null; otherwise it opens a dialog or the location screen, checks the input, and passes the
 * change to the presenter. The presenter reports back through UICallBackView: onCompleted writes
 * the confirmed value into mAccount, refreshes its label and posts an AccountUpdateEvent on
 * EventBus. onUploadIconFinish does the same for the avatar.
 */
package com.quavovan.app.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.event.AccountUpdateEvent;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.AccountSettingPresenter;
import com.quavovan.app.ui.activity.user.EditAvatarActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.CityUtils;
import com.quavovan.app.util.DateUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.view.BaseViewData;
import com.quavovan.app.view.UICallBackView;
import com.quavovan.app.vo.LocationVO;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Extends EditAvatarActivity for the avatar picker and upload callback. Implements UICallBackView
 * so the presenter can drive the loading dialog and deliver results.
 */
public class AccountSettingActivity extends EditAvatarActivity implements UICallBackView {

    /**
     * These rows are click targets only; the values they show live in the separate TextViews
     * below.
     */
    @BindView(R.id.account_setting_nickname) View mViewNickNameItem;
    @BindView(R.id.account_setting_sex) View mViewSexItem;
    @BindView(R.id.account_setting_signature) View mViewSignatureItem;

    /**
     * Tapping the icon does the same as tapping the avatar row, since both are bound to
     * setupAvatorIcon.
     */
    @BindView(R.id.iconAvatar) CircularWebImageView mViewIconAvatar;

    @BindView(R.id.account_nickname) TextView mViewNickName;
    @BindView(R.id.account_sex) TextView mViewSex;
    @BindView(R.id.location) TextView mLocationView;
    @BindView(R.id.account_birthday) TextView mViewBirthday;
    @BindView(R.id.account_signature) TextView mViewSignature;

    @BindView(R.id.account_setting_avatar) View mViewAvatar;

    /**
     * Created in onCreate and stopped in onDestroy; every field change goes through it.
     */
    private AccountSettingPresenter mPresenter;
    /**
     * Stays null if no account is stored locally, and every click handler then does nothing. Edits
     * and presenter results update this object in place, and the object is posted in
     * AccountUpdateEvent.
     */
    private Account mAccount;

    /**
     * Built on the first birthday click and reused afterwards, so its starting date is fixed by
     * the birthday known at that first click.
     */
    private Dialog mDatePickerDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initUserIconView and loadAccountInfo, which both use views
        // from it.
        setContentView(R.layout.activity_accountsetting_layout);

        mPresenter = PresenterFactory.createAccountSettingPresenter(this);

        // The listener is installed before loadAccountInfo requests the avatar, so it is already
        // in place for that first image load.
        initUserIconView();

        loadAccountInfo();
    }

    /**
     * Fills the labels from the stored account. An empty nickname or signature, or a missing
     * birthday, shows the blank_field_value string instead. When the avatar URL is empty, no image
     * is requested at all.
     */
    private void loadAccountInfo() {
        mAccount = LogicFactory.getUserLogic(this)
                .loadLocalAccount();
        if(mAccount != null) {
            mViewNickName.setText(StringUtils.isNotEmpty(mAccount.getNickName()) ? mAccount.getNickName() : getString(R.string.blank_field_value));
            mLocationView.setText(CityUtils.getLocationName(this, mAccount.getProvince(), mAccount.getCity()));
            mViewSex.setText(UserUtils.getSexText(this, mAccount.getSex().intValue()));
            mViewSignature.setText(StringUtils.isNotEmpty(mAccount.getSign()) ? mAccount.getSign() : getString(R.string.blank_field_value));

            if (mAccount.getBirthday() == null) {
                mViewBirthday.setText(R.string.blank_field_value);
            } else {
                mViewBirthday.setText(DateUtil.formatDate(mAccount.getBirthday()));
            }

            String iconUrl = mAccount.getAvatarUrl();
            if (StringUtils.isNotEmpty(iconUrl)) {
                String portraitUrl = UserUtils.getAvatarUrl(iconUrl, 80);
                mViewIconAvatar.setImageUrl(portraitUrl, R.drawable.headpic_default);
            }
        }
    }

    private void initUserIconView() {
        mViewIconAvatar.setImageLoadingListener(new CircularWebImageView.DefaultImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only images loaded from a URL that UserUtils counts as third-party are passed to
                // updateAvatar; all other loads are ignored.
                if (UserUtils.isThirdIconUrl(imageUri)) {
                    updateAvatar(loadedImage, true);
                }
            }
        });
    }

    /**
     * This screen shows no action or loading labels, and errors only reach the user through
     * showError, so these callbacks are empty.
     */
    @Override
    public void hideActionLabel() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {

    }

    @OnClick({R.id.account_setting_avatar, R.id.iconAvatar})
    public void setupAvatorIcon() {
        if (mAccount == null) return;
        showAvatarPickerDialog();
    }

    @OnClick({R.id.account_setting_nickname})
    public void changeNickName() {
        if (mAccount == null) return;
        String nickname = StringUtils.toString(mAccount.getNickName());
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.account_setting_nickname_with_length)
                .inputType(1)
                .input(null, nickname, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Accepts 1 to 16 characters: 17 characters gives the too-long toast and
                        // an empty entry gives the required toast. The label itself changes only
                        // when onCompleted confirms the update.
                        if(input.length() > 16) {
                            ToastUtils.showToast(getString(R.string.error_nickname_too_long, 16));
                            return;
                        } else if(input.length() > 0) {
                            mPresenter.executeUpdateNickName(input.toString());
                        } else {
                            ToastUtils.showToast(R.string.error_nickname_required);
                        }
                    }
                })
                .show();
    }

    @OnClick({R.id.account_setting_wechat})
    public void changeWechat() {
        if (mAccount == null) return;
        String wechat = StringUtils.toString(mAccount.getWechat());
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.account_setting_wechat)
                .input(null, wechat, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Wechat IDs are accepted at 1 to 64 characters. No label shows this
                        // value, so only mAccount changes later in onCompleted.
                        if(input.length() > 64) {
                            ToastUtils.showToast(AccountSettingActivity.this, R.string.input_too_long);
                        } else if(input.length() == 0) {
                            ToastUtils.showToast(AccountSettingActivity.this, R.string.error_wechat_required);
                        } else {
                            mPresenter.executeUpdateWechat(input.toString());
                        }
                    }
                })
                .show()
        ;
    }

    @OnClick({R.id.account_setting_sex})
    void changeSex() {
        if (mAccount == null) return;
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .items(R.array.user_sex)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The dialog index maps to the stored value: the first item gives 1 and
                        // any later item gives 0. The label is updated right away, before the
                        // presenter reports back.
                        int sex = which > 0 ? 0 : 1;
                        mPresenter.executeUpdateSex(sex);

                        mViewSex.setText(UserUtils.getSexText(AccountSettingActivity.this, sex));
                        return true;
                    }
                })
                .show();
    }

    @OnClick({R.id.account_setting_signature})
    public void changeSignature() {
        if (mAccount == null) return;
        String signature = StringUtils.toString(mAccount.getSign());
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.account_setting_signature)
                .negativeText(R.string.action_cancel)
                .inputType(1)
                .input(null, signature, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Same 1 to 64 limit as wechat, but too-long input gets the long toast.
                        int length = input.length();
                        if(length > 64) {
                            ToastUtils.showLongToast(AccountSettingActivity.this, R.string.input_too_long);
                        } else if(length == 0) {
                            ToastUtils.showToast(AccountSettingActivity.this, R.string.error_signature_required);
                        } else {
                            mPresenter.executeUpdateSignature(input.toString());
                        }
                    }

                })
                .show();
    }

    @OnClick({R.id.account_location})
    void changeLocation() {
        if (mAccount == null) return;
        String provName = mAccount.getProvince();
        // The current province is passed to the location screen; the label and model are not
        // touched here.
        Navigator.getInstance().gotoLocation(this, provName);
    }

    @Override
    public void showLoading() {
        // The saving dialog opened here is closed by hideLoading, showError or onCompleted.
        showLoadingDialog(R.string.progress_saving_dialog);
    }

    @Override
    public void showProgress(int percent, String info) {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError(long errorCode, String message) {
        // Closes the dialog before showing the presenter's message, so the toast is not hidden
        // behind it.
        hideLoadingDialog();
        ToastUtils.showToast(message);
    }

    /**
     * The action string picks both the field and the payload type: Long for birthday, LocationVO
     * for location, Integer for sex, and toString() for nickname, wechat and sign. A wrong payload
     * type fails at the cast.
     */
    @Override
    public void onCompleted(final BaseViewData resultData) {
        // The event below is posted after every result, even for an unrecognised action that
        // changed nothing.
        hideLoadingDialog();

        String action = resultData.action;
        Object data = resultData.data;

        if ("nickname".equals(action)) {
            String nickname = data.toString();
            mAccount.setNickName(nickname);
            mViewNickName.setText(nickname);
        } else if ("birthday".equals(action)) {
            Long date = (Long) data;
            mAccount.setBirthday(date);
            mViewBirthday.setText(DateUtil.formatDate(date));
        } else if ("location".equals(action)) {
            LocationVO loc = (LocationVO) data;
            mAccount.setCity(loc.city);
            mAccount.setProvince(loc.province);
            mLocationView.setText(CityUtils.getLocationName(this, loc.province, loc.city));
        } else if ("sex".equals(action)) {
            Integer sex = (Integer) data;
            mAccount.setSex(sex);
            // A stored value above 0 shows sex_boy and anything else shows sex_girl; for example,
            // picking the first dialog item stores 1 and shows sex_boy.
            mViewSex.setText(mAccount.getSex().intValue() > 0 ? R.string.sex_boy : R.string.sex_girl);
        } else if ("wechat".equals(action)) {
            mAccount.setWechat(data.toString());
        } else if ("sign".equals(action)) {
            String signature = data.toString();
            mAccount.setSign(signature);
            mViewSignature.setText(mAccount.getSign());
        }

        AccountUpdateEvent event = new AccountUpdateEvent(mAccount);
        EventBus.getDefault().post(event);
    }

    @Override
    public Context getContext() {
        // The application context outlives this activity, so callers cannot use it to show dialogs
        // tied to this screen.
        return getApplicationContext();
    }

    @Override
    public void onUploadIconFinish(String imgUrl) {
        // The base class handles the upload result first. The image is then shown from the
        // returned URL as is, not the sized URL used in loadAccountInfo.
        super.onUploadIconFinish(imgUrl);
        mAccount.setAvatarUrl(imgUrl);
        mViewIconAvatar.setImageUrl(imgUrl, R.drawable.headpic_default);

        AccountUpdateEvent event = new AccountUpdateEvent(mAccount);
        EventBus.getDefault().post(event);
    }

    @OnClick({R.id.account_setting_birthday})
    public void changeBirthday() {
        if (mAccount == null) return;
        // With no stored birthday the picker opens at 1 January 1990, because Calendar months
        // start at 0.
        if (mDatePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if (mAccount.getBirthday() == null) {
                calendar.set(1990, 0, 1);
            } else {
                calendar.setTimeInMillis(mAccount.getBirthday());
            }

            mDatePickerDialog = SimpleDialogUtils.showDateDialog(this
                    , calendar.getTimeInMillis(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker also counts months from 0, and that value goes straight to
                    // DateUtil. The label changes only when the presenter reports the birthday
                    // action.
                    Long date = DateUtil.getDateTimeInMillis(year, month, day);
                    mPresenter.executeUpdateBirthday(date);
                }
            });

        }

        mDatePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 2: location picker
        if(requestCode == 2
                && resultCode == Activity.RESULT_OK) {

            // A RESULT_OK result must carry an Intent. The label is updated from the extras before
            // the presenter saves the new location.
            String cityName = data.getStringExtra("city_name");
            String proName = data.getStringExtra("prov_name");
            mLocationView.setText(CityUtils.getLocationName(this, proName,
                    cityName));
            mPresenter.executeUpdateLocation(proName, cityName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the base teardown, so no further callbacks are expected to
        // reach this screen.
        mPresenter.stop();
    }
}
