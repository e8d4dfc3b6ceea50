/*
 * Generic wrapper for one boolean, result, which defaults to false.
 */
package com.quavovan.app.data.entity;

public class BooleanResultEntity {
    public boolean result;
}
