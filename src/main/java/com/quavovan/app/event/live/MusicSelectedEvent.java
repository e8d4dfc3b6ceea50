/*
 * Event carrying the full music list together with the index of the selected track in it.
 */
package com.quavovan.app.event.live;

import com.quavovan.app.data.db.po.Music;

import java.util.List;

/**
 * Description: 选中音乐事件，携带音乐列表及选中的位置
 */
public class MusicSelectedEvent {
    public MusicSelectedEvent(List<Music> allMusics, int index) {
        this.allMusics = allMusics;
        this.index = index;
    }

    public List<Music> allMusics;

    public int index;
}
