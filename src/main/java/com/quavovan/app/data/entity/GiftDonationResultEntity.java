/*
 * Wraps a single GiftDonationEntity in the field history.
 */
package com.quavovan.app.data.entity;

public class GiftDonationResultEntity {
    public GiftDonationEntity history;
}
