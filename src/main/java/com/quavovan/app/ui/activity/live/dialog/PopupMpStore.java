/*
 * Shows a full-width popup with the user's remaining counts of two prop cards and lets the user
 * use one or go to the MP store. update asks MpStorePresenter for the room item list and writes
 * each card's remaining count into a field and its label through the setters. A tap on a prop
 * reaches the ActionListener only while its stored count is above zero; otherwise a confirm dialog
 * offers the store, and accepting it runs onClickMpStore. The ButterKnife binding in the
 * constructor has to happen before the setters run, because they write to the bound labels.
 */
package com.quavovan.app.ui.activity.live.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.mp.MpItemEntity;
import com.quavovan.app.data.entity.mp.MpItemListEntity;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.live.mp.MpStorePresenter;
import com.quavovan.app.ui.dialog.SimpleDialogUtils;

import io.reactivex.functions.Consumer;

public class PopupMpStore extends PopupWindow {

    private Activity mContext;
    private View mView;
    private ActionListener mListener;
    private MpStorePresenter mpStorePresenter;

    @BindView(R.id.tv_pop_prop_count)
    TextView textViewPopPropCount;
    @BindView(R.id.tv_pic_prop_count)
    TextView textViewPicPropCount;
    /**
     * Both counts start at zero, so a tap before update has delivered the list shows the store
     * dialog instead of calling the listener.
     */
    private long picPropCount = 0;
    private long popPropCount = 0;

    public void setPicPropCount(long picPropCount) {
        this.picPropCount = picPropCount;
        // The count is shown as plain decimal text, so 3 becomes "3".
        textViewPicPropCount.setText(String.valueOf(picPropCount));
    }

    public void setPopPropCount(long popPropCount) {
        this.popPropCount = popPropCount;
        textViewPopPropCount.setText(String.valueOf(popPropCount));
    }

    @OnClick(R.id.fl_pic_prop)
    void onClickPicProp() {
        // A remaining count of 0, or any negative value, takes this branch.
        if (picPropCount <= 0) {
            SimpleDialogUtils.showCustomConfirmDialog(mContext, "发图卡数量不足", "是否前往MP商城购买?", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // Accepting the dialog takes the same path as tapping the store entry: the
                    // popup is dismissed and the store opens.
                    onClickMpStore();
                }
            });
        } else {
            mListener.onClickPicProp();
        }
    }

    @OnClick(R.id.fl_pop_prop)
    void onClickPopProp() {
        if (popPropCount <= 0) {
            SimpleDialogUtils.showCustomConfirmDialog(mContext, "冒泡卡数量不足", "是否前往MP商城购买?", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    onClickMpStore();
                }
            });
        } else {
            mListener.onClickPopProp();
        }
    }

    @OnClick({R.id.tv_mp_store, R.id.iv_mp_store})
    void onClickMpStore() {
        doCancel();
        Navigator.getInstance().gotoMaHuaMall(mContext);
    }


    public interface ActionListener {

        void onClickPicProp();

        void onClickPopProp();
    }

    @OnClick(R.id.rl_cancel)
    void doCancel() {

        dismiss();
    }

    public PopupMpStore(Activity context, ActionListener actionListener) {

        super(context);
        mListener = actionListener;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popup_mp_store, null);
        ButterKnife.bind(this, mView);

        setContentView(mView);

        // 设置弹窗的宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable with a background drawable set, the popup can be closed with the back
        // key or a tap outside it.
        setFocusable(true);
        // 设置弹窗动画
        setAnimationStyle(R.style.PopupAnim);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // The popup may take keyboard input, and the keyboard resizes the window's content rather
        // than covering it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A single presenter is created per popup and reused by every update call.
        mpStorePresenter = new MpStorePresenter();

    }

    @Override
    public void update() {
        // The counts are not set here; they change only when the presenter hands the item list
        // back to the consumer below.
        super.update();
        // update prop count
        mpStorePresenter.executeGetItemListInRoom(new Consumer<MpItemListEntity>() {
            @Override
            public void accept(MpItemListEntity mpItemListEntity) throws Exception {
                onItemListLoaded(mpItemListEntity);
            }

            public void onItemListLoaded(MpItemListEntity result) {
                // Items of other types are ignored; a card type missing from the list keeps its
                // previous count and label, and if a type appears twice, the last entry wins.
                for (MpItemEntity mpItemEntity : result.list) {
                    if ("mpSendImgInRoomCard".equals(mpItemEntity.type)) {
                        PopupMpStore.this.setPicPropCount(mpItemEntity.usingInfo.remainingNum);
                    } else if ("popCard".equals(mpItemEntity.type)) {
                        PopupMpStore.this.setPopPropCount(mpItemEntity.usingInfo.remainingNum);
                    }
                }

            }

        });
    }
}
