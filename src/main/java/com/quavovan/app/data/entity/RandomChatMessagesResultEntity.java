/*
 * Wraps a list of message strings as one result object.
 */
package com.quavovan.app.data.entity;

import java.util.List;

public class RandomChatMessagesResultEntity {
    public List<String> list;
}
