package com.quavovan.app.data.entity;

import java.util.List;

public class DefaultBgmListResultEntity {
    /**
     * Urls of the default background music.
     */
    public List<String> list;
}
