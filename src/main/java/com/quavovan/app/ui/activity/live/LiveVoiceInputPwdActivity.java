/*
 * Gate screen shown before a user joins a voice live room. On every start it decides whether to
 * rejoin, join directly or ask for a password, then calls LiveLogic.joinLive. On success it opens
 * the voice room with a view object built from the join result and the room info from the intent.
 * The intent extras read in onCreate drive onStart, and the password panel stays hidden unless the
 * room is encrypted or a join reports -10011. Automatic joins from onStart and manual joins from
 * the enter button handle errors differently, and every tip dialog finishes the activity once
 * dismissed.
 */
package com.quavovan.app.ui.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.live.LiveLogic;
import com.quavovan.app.live.LiveService;
import com.quavovan.app.live.LiveVoiceRoomInfoVO;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.ui.base.BaseActivity;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;
import com.quavovan.app.util.ToastUtils;

@NeedLogin
public class LiveVoiceInputPwdActivity extends BaseActivity {

    private static final String LOG_TAG = "[LiveVoiceInputPwdActivity] ";

    public static final int PREPARE_ENTER = 1;
    public static final int ONLY_FOR_PWD = 2;

    @BindView(R.id.vg_main)
    ViewGroup vgMain;
    @BindView(R.id.vg_container)
    ViewGroup vgContainer;

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * 0 is the default when the intent lacks the extra, and onStart treats it as an invalid room.
     */
    private long liveId = 0;
    private boolean isEncrypt = false;
    private boolean isForResult = false;
    private RoomEntity roomOnlyInfo = null;
    /**
     * 1 when the room being opened is already the current live in LiveService, otherwise 0. It is
     * passed to joinLive and copied onto the view object.
     */
    private int isReturn = 0;

    private Activity mActivity;

    private LiveLogic mLiveLogic = null;
    private InputMethodManager mInputMethodManager = null;

    private long localUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_voice_input_pwd);
        mActivity = this;
        ButterKnife.bind(this);
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        mLiveLogic = LogicFactory.getLiveLogic(mActivity);

        localUid = CommonPresenter.getLocalUid();

        liveId = getIntent().getLongExtra("extra_live_id", 0);
        isEncrypt = getIntent().getBooleanExtra("extra_live_encrypt", false);
        isForResult = getIntent().getBooleanExtra("extra_for_result", false);
        // Null if the extra is absent; it is handed to updateFromLive as is.
        roomOnlyInfo = (RoomEntity) getIntent().getSerializableExtra("extra_live_voice_room_only_info");
    }

    @Override
    public void onStart() {
        super.onStart();

        long currentLiveId = LiveService.getInstance().getCurrentLiveId();
        // Recomputed on every start because LiveService's current live can change while this
        // screen is stopped. For example, liveId 42 with current live 42 gives 1, so the join
        // reuses the stored last password.
        isReturn = liveId == currentLiveId ? 1 : 0;

        Logger.dl(LOG_TAG, "[onStart] liveId=" + liveId + ", isEncrypt=" + isEncrypt + ", isReturn=" + isReturn);

        if (liveId == 0) {
            // The tip dialog finishes the activity when dismissed, so an invalid id ends the
            // screen.
            showTipsDialog(getString(R.string.live_tips_live_id_invalid));
            return;
        }

        // 隐藏输入密码
        hideInputPwd();

        // For a room the user is already in, the password saved by onClickEnter is passed again so
        // the user is not asked a second time.
        if (isReturn == 1) {
            enterLiveNormally(LiveService.getInstance().getLastLivePwd(), true);
        } else {
            if (isEncrypt) {
                showInputPwd();
            } else {
                enterLiveNormally(null, true);
            }
        }
    }

    /**
     * password is null for open rooms. isAutoJoin is true when called from onStart and false from
     * the enter button, and it changes only how onError reacts.
     */
    private void enterLiveNormally(String password, final boolean isAutoJoin) {
        Logger.dl(LOG_TAG, "[enterRoomNormally] hasPassword=" + (password != null));

        showLoadingDialog(getString(R.string.live_tips_entering_room));

        mLiveLogic.joinLive(liveId, password, isReturn, new LogicCallback() {

            @Override
            public void onFinish(Object resultData) {
                onJoinSuccess((LiveResultEntity) resultData);
            }

            public void onJoinSuccess(LiveResultEntity liveRaw) {
                hideLoadingDialog();

                LiveVoiceRoomInfoVO liveVoiceRoomInfoVO = new LiveVoiceRoomInfoVO();
                // Merges the intent's room info with the join result, and decideRole then works
                // from the local user id read in onCreate.
                liveVoiceRoomInfoVO.updateFromLive(roomOnlyInfo, liveRaw);
                liveVoiceRoomInfoVO.decideRole(localUid);
                liveVoiceRoomInfoVO.isReturn = isReturn;
                // In for-result mode the voice room is opened for a result and this activity stays
                // alive. Otherwise this activity finishes right after navigating, so going back
                // skips it.
                if (isForResult) {
                    Navigator.getInstance().gotoLiveVoiceWithResult(mActivity, liveVoiceRoomInfoVO);
                } else {
                    Navigator.getInstance().gotoLiveVoice(mActivity, liveVoiceRoomInfoVO);
                    mActivity.finish();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoadingDialog();
                // On an automatic join, a password error reveals the input panel instead of a
                // dialog. Other errors show the server message, or a default text when it is
                // empty, in a dialog that then finishes the activity.
                if (isAutoJoin) {
                    // -10011: the room password is missing or wrong
                    if (errorCode == -10011) {
                        showInputPwd();
                        return;
                    }

                    // The dialog is skipped while the activity is finishing, and any exception
                    // while building or showing it is ignored.
                    if (!mActivity.isFinishing()) {
                        try {
                            String errorMsg = StringUtils.isEmpty(msg) ?
                                    mActivity.getString(R.string.live_tips_fail_enter_room) : msg;
                            showTipsDialog(errorMsg);
                        } catch (Exception ex) {
                        }
                    }

                } else {
                    // On a manual join, a wrong password keeps the screen open with a red tip so
                    // the user can try again.
                    if (errorCode == -10011) {
                        tvTips.setText(getString(R.string.live_input_pwd_tips_wrong_pwd));
                        tvTips.setTextColor(getResources().getColor(R.color.mh_red));
                        return;
                    }

                    if (!mActivity.isFinishing()) {
                        try {
                            String errorMsg = mActivity.getString(R.string.live_tips_fail_join_live);
                            showTipsDialog(errorMsg);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
    }

    /**
     * A black backdrop goes with the visible panel; hideInputPwd pairs the hidden panel with a
     * transparent one.
     */
    public void showInputPwd() {
        vgContainer.setVisibility(View.VISIBLE);
        vgMain.setBackgroundResource(R.color.black);
    }

    private void hideInputPwd() {
        vgContainer.setVisibility(View.GONE);
        vgMain.setBackgroundResource(R.color.transparent);
    }

    @OnClick(R.id.vg_main)
    void onClickMain() {
        // Tapping the backdrop dismisses the soft keyboard attached to the password field's
        // window.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.vg_cancel)
    void onClickCancel() {
        // In for-result mode, leaving needs confirmation and reports RESULT_CANCELED; otherwise
        // the activity just finishes.
        if (isForResult) {
            SimpleDialogUtils.showCustomConfirmDialog(mActivity,
                    mActivity.getString(R.string.live_tips_quit_room_confirm), new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            mActivity.setResult(RESULT_CANCELED);
                            materialDialog.dismiss();
                            mActivity.finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.dismiss();
                        }
                    });
        } else {
            mActivity.finish();
        }
    }

    @OnClick(R.id.vg_enter)
    void onClickEnter() {
        String password = etPassword.getText().toString();
        // Empty input stops here before any join request is made.
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.live_tips_please_input_password);
            return;
        }

        // Saved before joining so that a later start that finds this room current passes it again.
        LiveService.getInstance().setLastLivePwd(password);
        enterLiveNormally(password, false);
    }

    /**
     * The OK button dismisses the dialog, and the dismiss listener finishes the activity, so every
     * way of closing this dialog ends the screen.
     */
    private void showTipsDialog(String tips) {
        SimpleDialogUtils.showSimpleConfirmModalDialog(mActivity, tips, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.finish();
            }
        });
    }
}
