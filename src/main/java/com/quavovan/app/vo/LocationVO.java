/*
 * A province and city pair, set by the constructor and kept in public fields.
 */
package com.quavovan.app.vo;

public class LocationVO {
    public String province;
    public String city;

    public LocationVO(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
