package com.quavovan.app.data.entity;

import com.quavovan.app.data.entity.channel.ChannelEntity;
import com.quavovan.app.data.entity.live.MqConfigEntity;

import java.util.List;
import java.util.Map;

/**
 * Public fields only; the lists and the map stay null until assigned.
 */
public class ClientConfigEntity {
    public boolean mustUploadCover;
    public List<ChannelEntity> recChannels;

    public long defaultSelectChannelId;
    public List<MercyPrivilegeEntity> mercyPrivilegeDefs;
    public boolean canDeputyPlayBGM;

    public Map<Integer, String> postAuditRet;
    /** The push broker (host, port, topic); the app subscribes topic/&lt;uid&gt; for its cloud messages. */
    public MqConfigEntity pushMqConfig;
}
