/*
 * Finds the first item of a given type in a list. It returns null for a null or empty list, an
 * empty type, or no match. The constants name three type values callers can pass.
 */
package com.quavovan.app.ui.activity.live.mp;

import android.support.annotation.Nullable;

import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.mp.MpItemEntity;

import java.util.List;

public class MpUtil {

    public static final String MP_ITEM_TYPE_JOIN_ROOM_ANIMATION = "joinRoomAnimation";
    public static final String MP_ITEM_TYPE_PUB_SCREEN_TEXT_COLOR = "pubScreenTextColor";
    public static final String MP_ITEM_TYPE_LEVEL_TAG = "levelTag";

    @Nullable
    public static MpItemEntity getInUseMpItem(List<MpItemEntity> mpItems, String type) {
        if (mpItems == null || mpItems.size() == 0 || StringUtils.isEmpty(type)) {
            return null;
        }

        for (MpItemEntity mpItemEntity : mpItems) {
            // Calling equals on type means an item whose own type is null is skipped rather than
            // failing.
            if (type.equals(mpItemEntity.type)) {
                return mpItemEntity;
            }
        }

        return null;
    }

}
