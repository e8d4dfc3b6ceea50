package com.quavovan.app.live;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavovan.app.data.entity.EmptyDataEntity;
import com.quavovan.app.data.entity.live.NoteListEntity;
import com.quavovan.app.data.entity.live.NoteResourceEntity;
import com.quavovan.app.logic.BaseLogic;
import com.quavovan.app.logic.LogicCallback;

/**
 * Notes left in a voice room (留言): {@code room/{roomId}/note} sends one with its type, content and
 * resource (JSON of a {@link NoteResourceEntity}); {@code room/{roomId}/notes} lists them.
 */
public class NoteLogic extends BaseLogic {

    public NoteLogic(Context context) {
        super(context);
    }

    /**
     * @param type     2 voice
     * @param content  text of the note, may be null
     * @param resource the uploaded file of the note, may be null
     */
    public void sendNote(long roomId, int type, String content, NoteResourceEntity resource,
                         LogicCallback<EmptyDataEntity> callback) {
        addSubscription(mRestClient.roomNote(roomId, type, content,
                resource != null ? JSON.toJSONString(resource) : null), callback);
    }

    /** The notes left in the room, newest first. */
    public void getNotes(long roomId, LogicCallback<NoteListEntity> callback) {
        addSubscription(mRestClient.roomNotes(roomId), callback);
    }
}
