/*
 * Integer codes for live rooms, grouped by what they classify: gift business type, room type,
 * activity type, activity status, activity permission and voice message play mode.
 */
package com.quavovan.app.live;

public class LiveConstant {

    // 礼物业务类型 - 直播
    public static final int GIFT_BIZTYPE_LIVE = 1;

    // 房间类型
    public static final int ROOM_TYPE_NORMAL = 1;
    public static final int ROOM_TYPE_CP = 2;

    // 房间活动类型
    public static final int ACT_TYPE_CP = 1;

    // 房间活动状态类型
    public static final int ACT_STATUS_CANCEL = -1;
    /**
     * Activity statuses run from 1 to 5, with cancel set apart as -1.
     */
    public static final int ACT_STATUS_NORMAL = 1;
    public static final int ACT_STATUS_APPLY = 2;
    public static final int ACT_STATUS_APPLY_COMPLETE = 3;
    public static final int ACT_STATUS_COUPLE_COMPLETE = 4;
    public static final int ACT_STATUS_FINISH = 5;

    // 房间唯一活动权限
    public static final int ROOM_ACT_AUTH_CP = 1;

    // 语音消息播放模式
    public static final int VOICE_PLAY_MODE_ONCE = 1;
    public static final int VOICE_PLAY_MODE_RECYCLE = 2;
    public static final int VOICE_PLAY_MODE_NONE = 3;

}
