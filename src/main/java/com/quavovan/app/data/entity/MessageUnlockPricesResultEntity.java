/*
 * Wraps a list of Integer unlock prices as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class MessageUnlockPricesResultEntity {
    public List<Integer> unlockPrices;
}
