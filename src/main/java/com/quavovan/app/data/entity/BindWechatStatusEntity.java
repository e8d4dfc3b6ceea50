/*
 * A single int flag for WeChat linking, 0 until assigned.
 */
package com.quavovan.app.data.entity;

public class BindWechatStatusEntity {
    /**
     * 1 means bound.
     */
    public int bindWechatStatus;
}
