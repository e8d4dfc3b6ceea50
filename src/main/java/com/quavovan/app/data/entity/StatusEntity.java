/*
 * Carries one int status code as a result object.
 */
package com.quavovan.app.data.entity;

public class StatusEntity {
    public int status;
}
