/*
 * Wraps a list of NoteEntity items as one result object.
 */
package com.quavovan.app.data.entity.live;

import java.util.List;

public class NoteListEntity {
    /**
     * Newest first.
     */
    public List<NoteEntity> list;
}
