/*
 * Wraps a single UserInfoEntity in the field user as a response container.
 */
package com.quavovan.app.data.entity;

public class AccountProfileEntity {
    public UserInfoEntity user;
}
