package com.quavovan.app.util;

import android.content.Context;

import com.quavovan.app.common.util.StringUtils;

public class CityUtils {

    /**
     * "广东 深圳" for a province and a city; a single name when one is empty or both are the same
     * (as for 北京 北京). Empty when both are empty.
     */
    public static String getLocationName(Context context, String province, String city) {
        if (StringUtils.isEmpty(province)) {
            return StringUtils.ensureNotEmpty(city);
        }
        if (StringUtils.isEmpty(city) || province.equals(city)) {
            return province;
        }
        return province + " " + city;
    }
}
