/*
 * Wraps one PayHistoryEntity under the name payOrder.
 */
package com.quavovan.app.data.entity.pay;

public class QueryOrderResultEntity {
    public PayHistoryEntity payOrder;
}
