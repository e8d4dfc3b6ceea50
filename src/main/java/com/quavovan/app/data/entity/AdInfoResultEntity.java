/*
 * Container for a list of AdInfoEntity items, null until assigned.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class AdInfoResultEntity {
    public List<AdInfoEntity> adInfos;
}
