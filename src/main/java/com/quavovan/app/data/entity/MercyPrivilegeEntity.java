/*
 * Describes one privilege whose lock state and icon both come from comparing a given mercy value
 * with unlockMercy.
 */
package com.quavovan.app.data.entity;

public class MercyPrivilegeEntity {
    public String title;
    public String description;
    /**
     * The mercy needed to unlock this privilege.
     */
    public long unlockMercy;
    public String iconUrl;
    public String lockIconUrl;

    /**
     * Equality counts as unlocked: with unlockMercy 100, mercy 100 gives true and 99 gives false.
     */
    public boolean isUnlock(long mercy) {
        return mercy >= unlockMercy;
    }

    public String getIconUrl(long mercy) {
        return isUnlock(mercy) ? iconUrl : lockIconUrl;
    }
}
