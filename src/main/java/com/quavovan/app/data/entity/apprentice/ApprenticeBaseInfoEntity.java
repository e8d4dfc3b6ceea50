/*
 * Groups an earned amount, an invite code string and three tip image strings.
 */
package com.quavovan.app.data.entity.apprentice;

public class ApprenticeBaseInfoEntity {
    /**
     * Coins earned from apprentices.
     */
    public long money;
    public String inviteCode;
    public String tipsImg1;
    public String tipsImg2;
    public String tipsImg3;
}
