/*
 * Binds each sign-in day to a cell: item type 1 uses an unsigned layout and type 2 a signed
 * layout, each in the main or task variant picked once by the constructor flag.
 */
package com.quavovan.app.ui.adapter.task;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.task.SignInDayEntity;
import com.quavovan.app.vo.SignInDayVO;

import java.util.List;

public class SignInAdapter extends BaseMultiItemQuickAdapter<SignInDayVO, BaseViewHolder> {
    private List<SignInDayEntity> data;

    public SignInAdapter(List<SignInDayVO> data, boolean isMainSignIn) {
        super(data);
        addItemType(1, isMainSignIn ? R.layout.layout_sign_in_cell : R.layout.layout_task_sign_in_cell);
        addItemType(2, isMainSignIn ? R.layout.layout_sign_in_cell_signed : R.layout.layout_task_sign_in_cell_signed);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInDayVO item) {
        // The label shows the stored day plus one, so day 0 renders as 第1天.
        helper.setText(R.id.tv_sign_day, String.format("第%d天", item.signInDayEntity.day + 1));
        helper.setText(R.id.tv_coin_count, item.signInDayEntity.rewardCountTips);
        // Only unsigned cells get a reward icon; signed layouts are left as inflated.
        if (item.getItemType() == 1) {
            // Reward type 1 shows the coin icon; any other type shows the money icon.
            helper.setImageResource(R.id.iv_reward_icon, item.signInDayEntity.rewardType == 1 ? R.drawable.sign_in_coin_small : R.drawable.sign_in_money);
        }
    }
}
