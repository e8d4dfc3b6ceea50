/*
 * Wraps a list of UserInfoEntity items as one result object.
 */
package com.quavovan.app.data.entity.douhua;

import com.quavovan.app.data.entity.UserInfoEntity;

import java.util.List;

public class CommonRecommendUserListEntity {
    public List<UserInfoEntity> list;
}
