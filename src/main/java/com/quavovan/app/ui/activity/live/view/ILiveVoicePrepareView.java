package com.quavovan.app.ui.activity.live.view;

import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.view.IBaseView;

/**
 * Callback for the voice-room preparation screen, reporting a created room.
 */
public interface ILiveVoicePrepareView extends IBaseView {


    public void onCreateRoomSuccess(LiveResultEntity liveEntity);

}
