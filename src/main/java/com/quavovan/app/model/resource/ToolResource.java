package com.quavovan.app.model.resource;

/**
 * 打钱道具
 *
 */
public class ToolResource{
}
