package com.quavovan.app.data.entity.live;

import com.quavovan.app.data.entity.UserSimpleInfoEntity;

import java.util.List;

public class CpActReportResultEntity {
    /**
     * Seat order of the CP sign-in.
     */
    public List<UserSimpleInfoEntity> list;
}
