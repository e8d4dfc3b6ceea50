/*
 * Wraps a list of UserSimpleInfoEntity items as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class SimpleUserInfoListEntity {
    public List<UserSimpleInfoEntity> list;
}
