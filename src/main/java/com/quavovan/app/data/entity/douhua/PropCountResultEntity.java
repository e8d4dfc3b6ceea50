/*
 * Carries one int prop count as a result object.
 */
package com.quavovan.app.data.entity.douhua;

public class PropCountResultEntity {
    public int count;
}
