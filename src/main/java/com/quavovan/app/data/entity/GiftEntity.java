/*
 * A gift's id, name, image url and price, all public fields.
 */
package com.quavovan.app.data.entity;

public class GiftEntity {
    public long id;
    public String name;
    public String imgUrl;
    /**
     * In cents.
     */
    public long price;
}
