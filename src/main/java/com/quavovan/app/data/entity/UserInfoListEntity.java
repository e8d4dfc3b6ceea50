/*
 * Wraps a list of UserInfoEntity items as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class UserInfoListEntity {
    public List<UserInfoEntity> list;
}
