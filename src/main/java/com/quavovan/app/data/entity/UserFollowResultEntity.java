package com.quavovan.app.data.entity;

public class UserFollowResultEntity {
    /**
     * The relationship after the change; see UserInfoEntity.relationship.
     */
    public int relationship;
}
