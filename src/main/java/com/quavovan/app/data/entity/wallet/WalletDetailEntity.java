package com.quavovan.app.data.entity.wallet;

public class WalletDetailEntity {
    public long coin;
    /**
     * In cents.
     */
    public long money;
    /**
     * The mall coins.
     */
    public double mhCoin;
    /**
     * Money in yuan that one coin exchanges for.
     */
    public double exchangeRate;
}
