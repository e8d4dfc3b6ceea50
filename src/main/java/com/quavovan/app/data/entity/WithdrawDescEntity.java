/*
 * Carries one description string shown for withdrawal.
 */
package com.quavovan.app.data.entity;

public class WithdrawDescEntity {
    public String description;
}
