package com.quavovan.app.data.entity;

/**
 * The address the server resolved from the coordinates sent to setLocation.
 */
public class AddressResultEntity {
    public String province;
    public String city;
    public String district;
}
