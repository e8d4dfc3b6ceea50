package com.quavovan.app.vo;

/**
 * A gift of the donate dialog, copied from GiftEntity by field name.
 */
public class GiftVO {
    public long id;
    public String name;
    public String imgUrl;
    /**
     * In cents.
     */
    public long price;
}
