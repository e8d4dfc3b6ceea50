/*
 * Pairs a UserInfoEntity with a MercyShowInfoEntity in one result.
 */
package com.quavovan.app.data.entity;

public class UserInfoResultEntity {
    public UserInfoEntity user;
    public MercyShowInfoEntity mercyShow;
}
