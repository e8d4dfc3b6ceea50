/*
 * A lighter channel record holding only an id and a title.
 */
package com.quavovan.app.data.entity.channel;

public class ChannelListItemEntity {
    public long id;
    public String title;
}
