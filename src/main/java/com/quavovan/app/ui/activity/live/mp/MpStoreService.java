/*
 * Holds, in a lazily created singleton, the list of items currently in use and answers lookups for
 * the donation card within it. setUsingItems replaces the list by reference. Until it is called,
 * the getters return null and the card count is 0. refreshUsingItems hands the refresh to
 * ResourceManager.
 */
package com.quavovan.app.ui.activity.live.mp;

import android.content.Context;

import com.quavovan.app.controller.ResourceManager;
import com.quavovan.app.data.entity.mp.MpItemEntity;

import java.util.List;

public class MpStoreService {

    private static final String LOG_TAG = "[MpStoreService] ";

    private static MpStoreService instance;

    private MpStoreService() {

    }

    /**
     * The instance is created on the first call; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static MpStoreService getInstance() {
        if (instance == null) {
            synchronized (MpStoreService.class) {
                if (instance == null) {
                    instance = new MpStoreService();
                }
            }
        }
        return instance;
    }

    public static void refreshUsingItems(Context context) {
        // The context argument is not used; the whole refresh is done by ResourceManager.
        ResourceManager.getInstance().updateResource();
    }

    private List<MpItemEntity> usingItems = null;

    public void setUsingItems(List<MpItemEntity> usingItems) {
        this.usingItems = usingItems;
    }

    public List<MpItemEntity> getUsingItems() {
        return usingItems;
    }

    public MpItemEntity getUsingMpDonationCard() {
        if (usingItems == null || usingItems.size() == 0) {
            return null;
        }
        // The first item of type mpDonationCard wins if the list holds several.
        for (MpItemEntity mpItemEntity : usingItems) {
            if ("mpDonationCard".equals(mpItemEntity.type)) {
                return mpItemEntity;
            }
        }
        return null;
    }

    public long getMpDonationCardCount() {
        MpItemEntity mpDonationCard = getUsingMpDonationCard();
        // A missing card or a card without usingInfo counts as 0.
        return mpDonationCard == null || mpDonationCard.usingInfo == null ? 0L : mpDonationCard.usingInfo.remainingNum;
    }
}
