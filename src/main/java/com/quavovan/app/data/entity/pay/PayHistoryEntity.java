/*
 * Holds a pay order's number, int status, status text, extra description and creation time.
 */
package com.quavovan.app.data.entity.pay;

/**
 * A pay order.
 */
public class PayHistoryEntity {
    public String orderNo;
    /**
     * 3 means paid.
     */
    public int status;
    public String statusDesc;
    public String extDescription;
    public long createTime;
}
