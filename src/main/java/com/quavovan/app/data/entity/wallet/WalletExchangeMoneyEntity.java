/*
 * Holds the coins spent and the money gained by one exchange.
 */
package com.quavovan.app.data.entity.wallet;

public class WalletExchangeMoneyEntity {
    public long consumeCoin;
    /**
     * In cents.
     */
    public long incrMoney;
}
