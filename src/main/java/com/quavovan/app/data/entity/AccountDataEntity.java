/*
 * Holds the signed-in account state as public mutable fields: sign-in and registration flags, the
 * user profile, token info, default channel and room ids, and call and live flags.
 */
package com.quavovan.app.data.entity;

public class AccountDataEntity {
    public boolean authenticationUser = false;
    public boolean forcePublishCallInvite;
    public int freeCallTicket = 0;
    public UserInfoEntity accountInfo;
    public boolean signIn = false;
    public TokenInfoEntity tokenInfo;
    public long defaultChannelId;

    public boolean fromReg = false;
    public boolean hasMaster = false;
    public String offlineTips;

    public Long roomId;
    public boolean canOpenLive = false;

    /**
     * Prints only the profile and the signIn and fromReg flags.
     */
    @Override
    public String toString() {
        return "AccountDataEntity{" +
                "accountInfo=" + accountInfo +
                ", signIn=" + signIn +
                ", fromReg=" + fromReg +
                '}';
    }
}
