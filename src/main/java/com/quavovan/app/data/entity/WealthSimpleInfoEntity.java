/*
 * Holds a coin count and a money amount side by side.
 */
package com.quavovan.app.data.entity;

public class WealthSimpleInfoEntity {
    public long coin;
    /**
     * In cents.
     */
    public long money;
}
