package com.quavovan.app.data.entity;

/**
 * One donation record of a gift.
 */
public class GiftDonationEntity {
    public long giftId;
    public long giftCount;
    public long toUid;
}
