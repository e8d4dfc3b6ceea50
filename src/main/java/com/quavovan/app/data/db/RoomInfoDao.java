/*
 * Maps RoomInfo objects to a four-column table keyed by roomId. bindValues writes roomId,
 * recentlyPostId, recentlyActId and updateTime to positions 1 to 4, and readKey and readEntity
 * read them back from cursor indexes offset to offset + 3. Every field is a boxed Long and every
 * column is nullable, so each value is null-checked in both directions. updateKeyAfterInsert
 * stores the row id in roomId when the database assigns it.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.RoomInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RoomInfo".
 */
public class RoomInfoDao extends AbstractDao<RoomInfo, Long> {

    public static final String TABLENAME = "RoomInfo";

    /**
     * Properties of entity RoomInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * RoomId is the key and maps to _id. The bind index is the ordinal plus one and the cursor
         * index is offset plus the ordinal, so UpdateTime binds at 4 and is read at offset + 3.
         */
        public final static Property RoomId = new Property(0, Long.class, "roomId", true, "_id");
        public final static Property RecentlyPostId = new Property(1, Long.class, "recentlyPostId", false, "RECENTLY_POST_ID");
        public final static Property RecentlyActId = new Property(2, Long.class, "recentlyActId", false, "RECENTLY_ACT_ID");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public RoomInfoDao(DaoConfig config) {
        super(config);
    }

    public RoomInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is an alias of SQLite's row id. A plain insert with a roomId
        // already in the table violates the key, while a null roomId lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"RoomInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"RECENTLY_POST_ID\" INTEGER," +
                "\"RECENTLY_ACT_ID\" INTEGER," +
                "\"UPDATE_TIME\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RoomInfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomInfo entity) {
        // Clears the old bindings of the reused statement first, so a null field reaches the table
        // as NULL and never as a value from the previously bound entity.
        stmt.clearBindings();
        Long roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(1, roomId);
        }
        Long recentlyPostId = entity.getRecentlyPostId();
        if (recentlyPostId != null) {
            stmt.bindLong(2, recentlyPostId);
        }
        Long recentlyActId = entity.getRecentlyActId();
        if (recentlyActId != null) {
            stmt.bindLong(3, recentlyActId);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomInfo entity) {
        // Makes the same bindings for the raw Android statement; both overloads must list the same
        // columns in the same order.
        stmt.clearBindings();
        Long roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(1, roomId);
        }
        Long recentlyPostId = entity.getRecentlyPostId();
        if (recentlyPostId != null) {
            stmt.bindLong(2, recentlyPostId);
        }
        Long recentlyActId = entity.getRecentlyActId();
        if (recentlyActId != null) {
            stmt.bindLong(3, recentlyActId);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RoomInfo readEntity(Cursor cursor, int offset) {
        // For example, with offset 0, a row (5, NULL, 7, 100) becomes roomId 5, recentlyPostId
        // null, recentlyActId 7 and updateTime 100.
        return new RoomInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // roomId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // recentlyPostId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // recentlyActId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // updateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, RoomInfo entity, int offset) {
        // Refreshes the given instance in place, overwriting all four fields, including setting
        // nulls.
        entity.setRoomId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecentlyPostId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecentlyActId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RoomInfo entity, long rowId) {
        // rowId is the id of the inserted row; storing it in roomId lets the same object be
        // updated or deleted afterwards.
        entity.setRoomId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RoomInfo entity) {
        return entity != null ? entity.getRoomId() : null;
    }

    @Override
    public boolean hasKey(RoomInfo entity) {
        // Requires a non-null entity; false means no roomId has been set or assigned yet.
        return entity.getRoomId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
