/*
 * Pairs a product id with its ProductDetailEntity holding the amount.
 */
package com.quavovan.app.data.entity;

public class RechargeProductEntity {
    public long id;
    public ProductDetailEntity productDetail;
}
