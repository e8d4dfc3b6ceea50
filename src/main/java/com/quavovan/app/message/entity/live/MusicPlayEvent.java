/*
 * Event object wrapping the music that started; its field is public and can be changed.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.db.po.Music;

/**
 * 直播间开始播放一首音乐时发出。
 */
public class MusicPlayEvent {
    public Music currentMusic;

    public MusicPlayEvent(Music currentMusic) {
        this.currentMusic = currentMusic;
    }
}
