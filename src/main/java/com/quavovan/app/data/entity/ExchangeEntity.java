package com.quavovan.app.data.entity;

public class ExchangeEntity {
    /**
     * The RMB amount, in cents, that the requested income is worth.
     */
    public long money;
}
