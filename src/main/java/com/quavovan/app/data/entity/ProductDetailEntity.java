/*
 * Holds a single money amount for a recharge product's detail.
 */
package com.quavovan.app.data.entity;

public class ProductDetailEntity {
    /**
     * In cents.
     */
    public long money;
}
