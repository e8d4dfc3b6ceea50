/*
 * Queues system tips for a voice room, either new-audience messages or plain text, and hands them
 * one at a time to LiveVoiceViewHolder. Each add enqueues an item and calls show. show does
 * nothing while a tip is on screen. The holder's completion consumer clears the flag and calls
 * show again, so tips appear in arrival order until the queue is empty.
 */
package com.quavovan.app.ui.activity.live;

import com.quavovan.app.message.entity.live.LiveNewAudienceMsg;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.Queue;

public class LiveVoiceSystemTipManager {

    private LiveVoiceViewHolder liveVoiceViewHolder;
    private boolean isShowing = false;
    private Queue<SystemTipItem> queue = new LinkedList<SystemTipItem>();

    /**
     * Exactly one of audienceMsg or text is set, depending on which constructor built the item.
     */
    class SystemTipItem {
        public LiveNewAudienceMsg audienceMsg;
        public String text;

        public SystemTipItem(LiveNewAudienceMsg audienceMsg) {
            this.audienceMsg = audienceMsg;
        }

        public SystemTipItem(String text) {
            this.text = text;
        }
    }

    public LiveVoiceSystemTipManager(LiveVoiceViewHolder liveVoiceViewHolder) {
        this.liveVoiceViewHolder = liveVoiceViewHolder;
    }

    public void addSystemTip(LiveNewAudienceMsg audienceMsg) {
        SystemTipItem item = new SystemTipItem(audienceMsg);

        queue.add(item);
        show();
    }

    public void addSystemTip(String text) {
        SystemTipItem item = new SystemTipItem(text);

        queue.add(item);
        show();
    }

    synchronized public void show() {
        if (isShowing)
            return;

        if (queue.isEmpty()) {
            return;
        }

        // The flag is set before handing off, so tips added while one is displayed only join the
        // queue.
        isShowing = true;
        SystemTipItem item = queue.remove();

        liveVoiceViewHolder.showSystemTips(item, new Consumer<SystemTipItem>() {
            @Override
            public void accept(SystemTipItem systemTip) throws Exception {
                // this tip is done; show the next queued one
                isShowing = false;
                show();
            }
        });
    }
}
