/*
 * Two int flags for linked third-party accounts, each 0 until assigned.
 */
package com.quavovan.app.data.entity;

public class BindThirdAccountStatusEntity {
    /**
     * 1 means bound.
     */
    public int bindWechatStatus;
    public int bindQQStatus;
}
