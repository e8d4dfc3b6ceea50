/*
 * Channel post screen callbacks: an error with code, or the unlock price list.
 */
package com.quavovan.app.view;

import java.util.List;

public interface IChannelPostView {

    void showError(int errorCode, String errorMsg);

    void onGetUnlockPrices(List<Integer> prices);
}
