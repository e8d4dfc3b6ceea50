/*
 * Wraps a list of UserInfoEntity items, same shape as CommonRecommendUserListEntity.
 */
package com.quavovan.app.data.entity.douhua;

import com.quavovan.app.data.entity.UserInfoEntity;

import java.util.List;

public class DhRecommendUserListEntity {
    public List<UserInfoEntity> list;
}
