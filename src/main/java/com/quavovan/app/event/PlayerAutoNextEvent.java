/*
 * Carries the player's automatic move to the next item, giving the playback source and the new
 * list position in public fields that subscribers read directly.
 */
package com.quavovan.app.event;

/**
 * 播放器自动切到下一条时发出；dataSource 为播放来源，newPos 为新的列表位置。
 */
public class PlayerAutoNextEvent {
    public int dataSource;
    public int newPos;

    public PlayerAutoNextEvent(int dataSource, int newPos) {
        this.dataSource = dataSource;
        this.newPos = newPos;
    }

    @Override
    public String toString() {
        return "PlayerAutoNextEvent{dataSource=" + dataSource + ", newPos=" + newPos + '}';
    }
}
