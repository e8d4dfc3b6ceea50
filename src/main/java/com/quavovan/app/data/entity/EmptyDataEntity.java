/*
 * Status code and message pair; a status never assigned reads 0.
 */
package com.quavovan.app.data.entity;

public class EmptyDataEntity {
    /**
     * 0 means success.
     */
    public int status;
    public String message;
}
