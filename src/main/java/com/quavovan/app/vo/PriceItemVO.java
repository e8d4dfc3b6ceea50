package com.quavovan.app.vo;

/**
 * An unlock price choice.
 */
public class PriceItemVO {
    /**
     * -1 means free.
     */
    public int price;
    public String tips;

    public PriceItemVO(int price, String tips) {
        this.price = price;
        this.tips = tips;
    }
}
