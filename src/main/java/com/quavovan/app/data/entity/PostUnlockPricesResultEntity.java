/*
 * Wraps a list of Integer unlock prices for a post.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class PostUnlockPricesResultEntity {
    public List<Integer> unlockPrices;
}
