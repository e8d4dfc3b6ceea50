/*
 * Carries the account's invite code string as one result.
 */
package com.quavovan.app.data.entity.apprentice;

public class AccountGetInviteCodeResultEntity {
    public String inviteCode;
}
