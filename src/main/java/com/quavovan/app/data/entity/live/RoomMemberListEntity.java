/*
 * Wraps a list of UserSimpleInfoEntity room members as one result.
 */
package com.quavovan.app.data.entity.live;

import com.quavovan.app.data.entity.UserSimpleInfoEntity;

import java.util.List;

public class RoomMemberListEntity {
    public List<UserSimpleInfoEntity> list;
}
