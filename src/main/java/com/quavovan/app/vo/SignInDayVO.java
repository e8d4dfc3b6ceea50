/*
 * Wraps a sign-in day entity as a multi-type list item whose type follows that day's sign-in flag.
 */
package com.quavovan.app.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavovan.app.data.entity.task.SignInDayEntity;

public class SignInDayVO implements MultiItemEntity {
    public SignInDayEntity signInDayEntity;

    public SignInDayVO(SignInDayEntity signInDayEntity) {
        this.signInDayEntity = signInDayEntity;
    }

    /**
     * 1 not signed in, 2 signed in.
     */
    @Override
    public int getItemType() {
        // isSignIn true gives type 2, false gives 1; a null entity throws here.
        return signInDayEntity.isSignIn ? 2 : 1;
    }
}
