/*
 * Carries one flag telling whether a mobile number is already used.
 */
package com.quavovan.app.data.entity.newer;

public class IsMobileUsedResultEntity {
    public boolean isMobileUsed;
}
