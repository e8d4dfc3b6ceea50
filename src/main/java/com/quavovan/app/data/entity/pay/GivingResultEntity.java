/*
 * Carries one int status as the result of a giving.
 */
package com.quavovan.app.data.entity.pay;

public class GivingResultEntity {
    public int status;
}
