/*
 * Carries one int chat authority setting as a result.
 */
package com.quavovan.app.data.entity.douhua;

public class ChatSettingEntity {
    public int chatAuthority;
}
