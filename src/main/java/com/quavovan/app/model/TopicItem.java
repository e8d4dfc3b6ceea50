/*
 * Pairs a topic string with an int item type and turns a plain list of topic strings into such
 * items. The three TOPIC_ITEM_TYPE constants give the values 1 to 3, though the constructor
 * accepts any int.
 */
package com.quavovan.app.model;

import java.util.ArrayList;
import java.util.List;

public class TopicItem {

    public static final int TOPIC_ITEM_TYPE_SELECTED = 1;
    public static final int TOPIC_ITEM_TYPE_INPUT = 2;
    public static final int TOPIC_ITEM_TYPE_RECOMMEND = 3;

    public String topic;
    public int itemType;

    public TopicItem(String topic, int type) {
        this.topic = topic;
        this.itemType = type;
    }

    /**
     * Gives every topic the same type and keeps the input order. A null or empty list yields a new
     * empty list, never null, and a null entry becomes an item with a null topic.
     */
    public static List<TopicItem> getTopicItemListFromTopicList(List<String> topicList, int topicType) {
        List<TopicItem> result = new ArrayList<>();
        if (topicList != null && topicList.size() > 0) {
            for (String topic : topicList) {
                result.add(new TopicItem(topic, topicType));
            }
        }
        return result;
    }
}
