package com.quavovan.app.live;

import com.quavovan.app.data.entity.UserSimpleInfoEntity;
import com.quavovan.app.data.entity.live.LiveDeputyEntity;
import com.quavovan.app.data.entity.live.LiveEntity;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.entity.live.MqConfigEntity;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.data.entity.live.RoomResultEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The state of the voice room the user is in, handed between screens: the room, its current live
 * (null when nobody broadcasts), the MQTT subscription of the room and the local user's role.
 */
public class LiveVoiceRoomInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int ROLE_HOST = 1;
    public static final int ROLE_AUDIENCE = 3;

    private RoomEntity room;
    public LiveEntity live;
    public MqConfigEntity subConfig;
    /** 1 host, 3 audience (a deputy host is an audience on the mic). */
    public int role = ROLE_AUDIENCE;
    /** 1 when coming back to a live already joined. */
    public int isReturn;
    public long hostIncome;
    public long relativeIdentity;
    public List<UserSimpleInfoEntity> members;

    /** Takes the live, its room and subscription from a start, join or recent-live answer. */
    public void updateFromLive(LiveResultEntity result) {
        updateFromLive(null, result);
    }

    /** As {@link #updateFromLive(LiveResultEntity)}, with the room already known. */
    public void updateFromLive(RoomEntity room, LiveResultEntity result) {
        this.room = room != null ? room : result.room;
        live = result.live;
        subConfig = result.subConfig;
        hostIncome = result.hostIncome;
        relativeIdentity = result.relativeIdentity;
    }

    public void updateFromRoom(RoomResultEntity result) {
        if (result != null && result.room != null) {
            room = result.room;
        }
    }

    /** The host of the live is role 1, anyone else role 3. */
    public void decideRole(long uid) {
        role = live != null && live.uid == uid ? ROLE_HOST : ROLE_AUDIENCE;
    }

    public RoomEntity getRoom() {
        return room;
    }

    public long getRoomId() {
        return room != null ? room.id : 0;
    }

    /** Rooms have no parent room, so the base room is the room itself. */
    public long getBaseRoomId() {
        return getRoomId();
    }

    public long getActId() {
        return room != null ? room.actId : 0;
    }

    public long getLiveId() {
        return live != null ? live.id : 0;
    }

    /** The voice channel of the live, named after its id; null without a live. */
    public String getChannel() {
        return live != null && live.id > 0 ? "live_" + live.id : null;
    }

    /** The users on the mic: the host first, then the deputy hosts; null without a live. */
    public List<UserSimpleInfoEntity> getOnlineUsers() {
        if (live == null) {
            return null;
        }
        List<UserSimpleInfoEntity> users = new ArrayList<>();
        users.add(user(live.uid, live.nickName, live.avatarUrl));
        if (live.deputyHostList != null) {
            for (LiveDeputyEntity deputy : live.deputyHostList) {
                users.add(user(deputy.uid, deputy.nickName, deputy.avatarUrl));
            }
        }
        return users;
    }

    private static UserSimpleInfoEntity user(long uid, String nickName, String avatarUrl) {
        UserSimpleInfoEntity user = new UserSimpleInfoEntity();
        user.uid = uid;
        user.nickName = nickName;
        user.avatarUrl = avatarUrl;
        return user;
    }

    public boolean isOnlineUser(long uid) {
        return live != null && (live.uid == uid || containDeputyHostUid(uid));
    }

    public boolean containDeputyHostUid(long uid) {
        if (live != null && live.deputyHostList != null) {
            for (LiveDeputyEntity deputy : live.deputyHostList) {
                if (deputy.uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds the deputy host to the live, replacing an entry of the same user. */
    public void addDeputyHost(LiveDeputyEntity deputyHost) {
        if (live == null || deputyHost == null) {
            return;
        }
        if (live.deputyHostList == null) {
            live.deputyHostList = new ArrayList<>();
        }
        clearDeputyHost(deputyHost.uid);
        live.deputyHostList.add(deputyHost);
    }

    /** Removes the deputy host and returns it, or null if the user was not one. */
    public LiveDeputyEntity clearDeputyHost(long uid) {
        if (live != null && live.deputyHostList != null) {
            for (Iterator<LiveDeputyEntity> it = live.deputyHostList.iterator(); it.hasNext(); ) {
                LiveDeputyEntity deputy = it.next();
                if (deputy.uid == uid) {
                    it.remove();
                    return deputy;
                }
            }
        }
        return null;
    }

    public boolean containRoomMember(long uid) {
        if (members != null) {
            for (UserSimpleInfoEntity member : members) {
                if (member.uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Removes the room member and returns it, or null if the user was not one. */
    public UserSimpleInfoEntity clearRoomMember(long uid) {
        if (members != null) {
            for (Iterator<UserSimpleInfoEntity> it = members.iterator(); it.hasNext(); ) {
                UserSimpleInfoEntity member = it.next();
                if (member.uid == uid) {
                    it.remove();
                    return member;
                }
            }
        }
        return null;
    }

    public void addHostIncome(long income) {
        hostIncome += income;
    }

    @Override
    public String toString() {
        return "LiveVoiceRoomInfoVO{roomId=" + getRoomId() + ", liveId=" + getLiveId() + ", role=" + role
                + ", isReturn=" + isReturn + ", hostIncome=" + hostIncome + "}";
    }
}
