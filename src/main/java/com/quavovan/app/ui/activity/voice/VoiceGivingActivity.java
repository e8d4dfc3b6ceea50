/*
 * Lets the user pick one gift and a count, and sends them to the author of the post passed in the
 * intent. onCreate checks the post, refuses a gift to oneself, and sets up a four-column gift grid
 * and a count field. It then asks GiftPresenter for the gift list, and the presenter answers
 * through the IGiftView callbacks. The adapter's selected index and the count text together drive
 * updateTotal, which reruns on every selection change, every edit and every list refresh.
 * onClickGive checks both values before asking for the donation, and a loading dialog stays up
 * until success or error.
 */
package com.quavovan.app.ui.activity.voice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.annotation.NeedLogin;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.GiftDonationResultEntity;
import com.quavovan.app.data.entity.GiftEntity;
import com.quavovan.app.data.entity.channel.PostEntity;
import com.quavovan.app.presentation.PresenterFactory;
import com.quavovan.app.presentation.presenter.GiftPresenter;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.MoneyUtil;
import com.quavovan.app.util.ToastUtils;
import com.quavovan.app.util.image.ImageViewUtils;
import com.quavovan.app.view.IGiftView;

import java.util.List;

/**
 * Rewards the author of a voice post (extra post_entity) with a gift from the server's list.
 */
@NeedLogin
public class VoiceGivingActivity extends BaseToolbarSwipBackActivity implements IGiftView {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.rv_gift_list)
    RecyclerView rvGiftList;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.tv_total)
    TextView tvTotal;

    private Activity mActivity;
    private PostEntity mPost;
    private GiftPresenter mPresenter;
    private GiftAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_giving);
        mActivity = this;
        setTitle("打赏");
        // With no post the screen closes at once; the return keeps the rest of onCreate from
        // touching a null mPost.
        mPost = (PostEntity) getIntent().getSerializableExtra("post_entity");
        if (mPost == null) {
            finish();
            return;
        }
        // When the poster's uid equals the local uid, the screen shows a toast and closes before
        // any gift list is requested.
        if (mPost.uid == getLocalUid()) {
            ToastUtils.showToast("不能打赏自己");
            finish();
            return;
        }
        tvNickName.setText("打赏给 " + StringUtils.ensureNotEmpty(mPost.getNickName()));
        ImageViewUtils.displayAvatra80(mPost.getAvatarUrl(), ivAvatar);

        mAdapter = new GiftAdapter();
        rvGiftList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvGiftList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is stored as an adapter position. notifyDataSetChanged rebinds
                // every cell, so the old highlight is cleared and the new one drawn.
                mAdapter.selected = position;
                mAdapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        // Only afterTextChanged does any work, so the total follows every edit of the count.
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTotal();
            }
        });
        // The list request goes out only after the adapter and the listeners exist, because
        // showGiftList fills mAdapter and recomputes the total.
        mPresenter = PresenterFactory.createGiftPresenter(this);
        mPresenter.executeGetGiftList();
    }

    /**
     * Reads the count field as a whole number. Empty, blank, non-numeric or out-of-range text
     * yields 0: "" and "abc" give 0, and " 3 " gives 3 after trim. "-2" parses to -2, and each
     * caller handles that value itself.
     */
    private long getCount() {
        try {
            return Long.parseLong(etCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null item counts as no selection and shows an empty total. Otherwise, a price of 5 with
     * count 3 passes 15 to MoneyUtil.formatMoney and appends the yuan unit. Math.max clamps a
     * negative count to 0, so the total shows zero.
     */
    private void updateTotal() {
        GiftEntity gift = mAdapter.getItem(mAdapter.selected);
        tvTotal.setText(gift == null ? "" : "合计 " + MoneyUtil.formatMoney(gift.price * Math.max(0, getCount())) + MoneyUtil.UNIT_YUAN);
    }

    @OnClick(R.id.btn_give)
    void onClickGive() {
        // The selection is checked before the count, so an empty gift list gets the choose-a-gift
        // prompt even when a count was typed.
        GiftEntity gift = mAdapter.getItem(mAdapter.selected);
        if (gift == null) {
            ToastUtils.showToast("请选择礼物");
            return;
        }
        long count = getCount();
        if (count <= 0) {
            ToastUtils.showToast("请输入数量");
            return;
        }
        // Only onDonateGiftSuccess or showError hide this dialog, so the presenter must answer
        // with one of them.
        showLoadingDialog();
        // Both the post id and the recipient uid come from the post passed in the intent.
        mPresenter.executeDonateGift(mPost.postId, mPost.uid, (int) gift.id, count);
    }

    @Override
    public void showGiftList(List<GiftEntity> gifts) {
        // The list is replaced in place rather than appended, so a repeated call leaves no old
        // gifts behind.
        mAdapter.getData().clear();
        if (gifts != null) {
            mAdapter.getData().addAll(gifts);
        }
        // When the list has entries, the first gift is preselected so a total shows at once; -1
        // marks an empty list, with no selection.
        mAdapter.selected = mAdapter.getData().isEmpty() ? -1 : 0;
        mAdapter.notifyDataSetChanged();
        updateTotal();
    }

    @Override
    public void onDonateGiftSuccess(GiftDonationResultEntity result) {
        hideLoadingDialog();
        ToastUtils.showToast("打赏成功");
        // Success closes the screen, while showError leaves it open so the user can try again.
        finish();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        hideLoadingDialog();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        // mPresenter stays null when onCreate finished early, for a missing post or a gift to
        // oneself, hence the check.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.stop();
        }
    }

    /**
     * The selected index lives in the adapter so that convert can highlight it; the activity
     * writes the field directly and then calls notifyDataSetChanged.
     */
    private static class GiftAdapter extends BaseQuickAdapter<GiftEntity, BaseViewHolder> {
        int selected = -1;

        GiftAdapter() {
            super(R.layout.layout_voice_giving_gift_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftEntity item) {
            helper.setText(R.id.tv_gift_name, StringUtils.ensureNotEmpty(item.name));
            helper.setText(R.id.tv_gift_price, MoneyUtil.formatMoney(item.price) + MoneyUtil.UNIT_YUAN);
            ImageViewUtils.displayImg(item.imgUrl, (ImageView) helper.getView(R.id.iv_gift));
            // The selected cell gets a translucent ARGB tint. Every other cell is set to 0, fully
            // transparent, which also clears the tint from recycled views.
            helper.itemView.setBackgroundColor(getData().indexOf(item) == selected ? 0x33FF4654 : 0);
        }
    }
}
