package com.quavovan.app.vo;

/**
 * A gift donation shown in the live room.
 */
public class GiftDonationVO {
    public long donatorUid;
    public String donatorNickName;
    public String receiverNickName;
    public String giftName;
    public String giftImgUrl;
    /**
     * Seconds the gift lasts; 0 shows no timed image.
     */
    public int giftExpendTime;
    public int num;
}
