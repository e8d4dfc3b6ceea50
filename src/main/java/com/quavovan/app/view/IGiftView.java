/*
 * Gift screen callbacks: the gift list, the result of a donation, or an error with its code.
 */
package com.quavovan.app.view;

import com.quavovan.app.data.entity.GiftEntity;
import com.quavovan.app.data.entity.GiftDonationResultEntity;

import java.util.List;

public interface IGiftView {

    void showGiftList(List<GiftEntity> gifts);

    void onDonateGiftSuccess(GiftDonationResultEntity result);

    void showError(int errorCode, String errorMsg);
}
