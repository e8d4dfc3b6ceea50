/*
 * A single boolean flag, isBlack, false until assigned.
 */
package com.quavovan.app.data.entity;

public class BlackStatusResultEntity {
    public boolean isBlack;
}
