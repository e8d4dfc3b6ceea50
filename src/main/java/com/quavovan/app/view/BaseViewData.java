package com.quavovan.app.view;

/**
 * Result handed to {@link UICallBackView#onCompleted}: action names what was done, data carries
 * its value.
 */
public class BaseViewData {
    public String action;
    public Object data;
}
