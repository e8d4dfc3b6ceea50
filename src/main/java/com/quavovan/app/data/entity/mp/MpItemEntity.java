package com.quavovan.app.data.entity.mp;

import com.quavovan.app.data.entity.MPItemUsingInfoInfoEntity;

/**
 * An item the user holds in a live room.
 */
public class MpItemEntity {
    /**
     * Such as "mpDonationCard", "mpSendImgInRoomCard", "popCard" or "joinRoomAnimation".
     */
    public String type;
    public long relatedResourceId;
    public MPItemUsingInfoInfoEntity usingInfo;
}
