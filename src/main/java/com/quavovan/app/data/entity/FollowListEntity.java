/*
 * One page of users, with a paging context string and hasMore flag.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class FollowListEntity {
    public List<UserInfoEntity> users;
    public String context;
    public boolean hasMore;
}
