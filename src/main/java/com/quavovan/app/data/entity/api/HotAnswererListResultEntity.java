/*
 * Wraps a list of UserInfoEntity items as one result object.
 */
package com.quavovan.app.data.entity.api;

import com.quavovan.app.data.entity.UserInfoEntity;

import java.util.List;

public class HotAnswererListResultEntity {
    public List<UserInfoEntity> list;
}
