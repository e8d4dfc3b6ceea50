/*
 * Pairs a background image url string with a tips string.
 */
package com.quavovan.app.data.entity;

public class MercyShowInfoEntity {
    public String bgUrl;
    public String tips;
}
