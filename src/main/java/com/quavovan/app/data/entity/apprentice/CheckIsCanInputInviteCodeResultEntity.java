/*
 * Carries one flag telling whether an invite code may be entered.
 */
package com.quavovan.app.data.entity.apprentice;

public class CheckIsCanInputInviteCodeResultEntity {
    public boolean canInputInviteCode;
}
