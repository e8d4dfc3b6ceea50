package com.quavovan.app.config;

import com.quavovan.app.model.resource.BaseResource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MpConstant {
    /**
     * The item types the mall shows: the reply, chat and profile items, and the live room's cards
     * (PopupMpStore counts them).
     */
    public static final List<String> availableTypes = Collections.unmodifiableList(Arrays.asList(
            BaseResource.TOOL_TYPE_STICK_REPLY,
            BaseResource.TOOL_TYPE_DONATE_MP,
            BaseResource.TOOL_TYPE_AVATAR_BOX,
            BaseResource.TOOL_TYPE_NICK_COLOR,
            BaseResource.TOOL_TYPE_VOICE_BAR,
            "mpSendImgInRoomCard",
            "popCard"));
}
