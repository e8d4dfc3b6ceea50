/*
 * Holds the text content of a push notice as one string.
 */
package com.quavovan.app.data.entity;

public class PushNoticeText {
    public String content;
}
