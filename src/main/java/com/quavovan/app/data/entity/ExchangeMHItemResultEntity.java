package com.quavovan.app.data.entity;

public class ExchangeMHItemResultEntity {
    /**
     * The coin balance left after the exchange.
     */
    public double mhCoin;
}
