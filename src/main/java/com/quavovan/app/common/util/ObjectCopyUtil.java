package com.quavovan.app.common.util;

import com.alibaba.fastjson.JSON;

public class ObjectCopyUtil {

    /**
     * Copies the properties that source and target share by name, through a JSON round trip.
     * Returns null for a null source.
     */
    public static <T> T copyObject(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(source), targetClass);
    }
}
