/*
 * Collects nickname, sex, location and avatar while an account is being registered. onCreate asks
 * the presenter to load the local account and receives it through showLocalAccountView, which
 * either sends the user to login or pre-fills the form. The sex dialog, the location picker result
 * and avatar uploads each pass their value to the presenter as soon as it is chosen, but the
 * nickname is read only when the register button is pressed. On a successful update the screen
 * moves to the invite-code step, broadcasts the updated account and closes.
 */
package com.quavovan.app.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.entity.event.AccountUpdateEvent;
import com.quavovan.app.preference.PrefUtil;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.RegisterInputUserInfoPresenter;
import com.quavovan.app.report.ReportUtil;
import com.quavovan.app.ui.view.custom.CircularWebImageView;
import com.quavovan.app.util.CityUtils;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.UserUtils;
import com.quavovan.app.view.IRegisterUserInfoView;

import de.greenrobot.event.EventBus;

public class RegisterInputUserInfoActivity extends EditAvatarActivity implements TextWatcher,IRegisterUserInfoView{

    @BindView(R.id.et_nick_name)
    EditText etNickName;

    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.btn_register)
    TextView btnRegister;

    @BindView(R.id.iv_avatar)
    CircularWebImageView ivAvatar;



    /**
     * Holds this activity so the presenter callbacks can navigate and finish with it.
     */
    private Activity mActivity;
    private RegisterInputUserInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_input_user_info);
        mActivity = this;
        // The loading listener is attached before any avatar URL is set, so it also sees the first
        // image loaded from the stored account.
        initIconView();
        etNickName.setText("");
        etNickName.addTextChangedListener(this);
        etNickName.requestFocus();
        // The presenter must exist before the account load, because setAccountInfoView writes a
        // fallback location into it.
        mPresenter = PresenterFactory.createRegisterInputUserInfoPresenter(this);

        mPresenter.executeLoadLocalAccount();

    }

    /**
     * Fills only the fields the account has. A sex of -1 leaves the sex text untouched, and an
     * empty nickname or avatar URL leaves that view as it is.
     */
    private void setAccountInfoView(Account account){

        int sex =  account.getSex();
        String nickName = account.getNickName();
        String provinceId = account.getProvince();
        String cityId = account.getCity();
        String icon = account.getAvatarUrl();

        if(sex!=-1){
            String sexTxt = UserUtils.getSexText(this,sex);
            tvSex.setText(sexTxt);
        }

        if(StringUtils.isNotEmpty(nickName)){
            etNickName.setText(nickName);
        }

        String locationTxt = CityUtils.getLocationName(this,provinceId,cityId);

        // If the account's province and city yield no location name, the values saved under
        // location_province and location_city are used instead. They are also stored in the
        // presenter, so the registration saves the shown location.
        if(StringUtils.isEmpty(locationTxt)){
            String provinceLocaled = PrefUtil.getString("location_province","");
            String cityLocaled = PrefUtil.getString("location_city","");
            mPresenter.setLocation(provinceLocaled,cityLocaled);
            locationTxt = CityUtils.getLocationName(this,provinceLocaled,cityLocaled);
        }
        tvLocation.setText(locationTxt);

        if(StringUtils.isNotEmpty(icon)){
            setIconView(icon);
        }
    }

    @Override
    @OnClick(R.id.iv_avatar)
    protected void showAvatarPickerDialog() {
        super.showAvatarPickerDialog();
    }

    @OnClick(R.id.tv_sex)
    void changeSex(){
        // Opens a single-choice list with nothing preselected (-1); picking entry 0 stores sex 1,
        // and picking any later entry stores 0.
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).items(R.array.user_sex).itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {

            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                // the first list entry maps to 1, every other entry to 0
                int sex = 1;
                if(which>0){
                    sex = 0;
                }
                mPresenter.setSex(sex);
                tvSex.setText(UserUtils.getSexText(RegisterInputUserInfoActivity.this,sex));
                return true;
            }
        }).show();
    }

    @OnClick(R.id.tv_location)
    void changeCity(){
        // The chosen location arrives in onActivityResult, which handles request code 2.
        Navigator.getInstance().gotoLocation(this,null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @OnClick(R.id.btn_register)
    void finishRegister(){
        // The nickname is passed to the presenter only here, so edits take effect just when the
        // button is pressed.
        mPresenter.setNickName(etNickName.getText().toString());
        mPresenter.executeUpdateAccount();

    }

    @Override
    public void onSaveAccount() {
        // Both showErrorView and onUploadIconFinish close this loading dialog.
        showLoadingDialog(R.string.progress_saving_dialog);
    }

    @Override
    public void showErrorView(String errorMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(this,errorMsg);
    }

    private void initIconView() {
        ivAvatar.setImageLoadingListener(new CircularWebImageView.DefaultImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                // Only avatars recognised as third-party URLs are passed on through updateAvatar;
                // other loaded images are shown without that call.
                if (!UserUtils.isThirdIconUrl(imageUri)) {
                    return;
                }
                updateAvatar(loadedBitmap, true);
            }
        });
    }

    private void setIconView(String iconUrl) {
        // The stored avatar value is turned into a load URL with size argument 150; the default
        // drawable is passed along with it to the image view.
        String iconLoadUrl = UserUtils.getAvatarUrl(iconUrl, 150);
        ivAvatar.setImageUrl(iconLoadUrl, R.drawable.register_avatar_default);
    }



    @Override
    public void showUpdateAccountSuccessView() {
        Navigator.getInstance().gotoRegisterInputInviteCode(mActivity);
        // The account posted is read from the presenter, so it carries every value set on this
        // screen.
        EventBus.getDefault().post(new AccountUpdateEvent(mPresenter.getAccount()));
        ReportUtil.reportEvent(this,"register_success");
        finish();
    }

    @Override
    public void onUploadIconFinish(String iconId) {
        hideLoadingDialog();
        mPresenter.setAvatarUrl(iconId);
        setIconView(iconId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled picker, leave the location unchanged; the extras
        // city_name and prov_name are passed on as the city and province ids.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String cityId = data.getStringExtra("city_name");
            String provinceId = data.getStringExtra("prov_name");
            mPresenter.setLocation(provinceId,cityId);
            String locationTxt = CityUtils.getLocationName(this,provinceId,cityId);
            tvLocation.setText(locationTxt);
        }
    }

    @Override
    public void showLocalAccountView(Account account) {
        // Without a local account there is nothing to complete, so the user is sent to login and
        // this screen closes.
        if(account==null){
            Navigator.getInstance().gotoLogin(mActivity);
            mActivity.finish();
        }else{
            setAccountInfoView(account);
        }

    }
}
