/*
 * Container holding a list of UserInfoEntity objects in the field list.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class BlackListResultEntity {
    public List<UserInfoEntity> list;
}
