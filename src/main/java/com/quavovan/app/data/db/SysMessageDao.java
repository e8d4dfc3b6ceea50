/*
 * Maps SysMessage objects to the six-column SysMessage table keyed by notificationId. bindValues
 * writes each field to its column position, and readKey and readEntity rebuild or refresh an
 * object from a cursor row starting at a given offset. updateKeyAfterInsert copies the assigned
 * row id back into notificationId. All fields are boxed and all columns nullable, so null is
 * checked on every write and read, and the Properties ordinals, CREATE TABLE order, bind indexes
 * and cursor offsets must stay aligned.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.SysMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SysMessage".
 */
public class SysMessageDao extends AbstractDao<SysMessage, Long> {

    public static final String TABLENAME = "SysMessage";

    /**
     * Properties of entity SysMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * NotificationId is the key and maps to _id. For example, JumpUrl has ordinal 4, so it
         * binds at index 5 and is read at offset + 4.
         */
        public final static Property NotificationId = new Property(0, Long.class, "notificationId", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property JumpUrl = new Property(4, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property BeginTime = new Property(5, Long.class, "beginTime", false, "BEGIN_TIME");
    }

    public SysMessageDao(DaoConfig config) {
        super(config);
    }

    public SysMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, the statement throws if the table already exists. _id INTEGER
        // PRIMARY KEY is the row id, so a null notificationId on insert lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"SysMessage\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"UID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"JUMP_URL\" TEXT," +
                "\"BEGIN_TIME\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table along with its rows; with ifExists false, a missing table makes the
        // call fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SysMessage\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysMessage entity) {
        // Clears values left on this reused statement by the previously bound entity; without this
        // step, a null title, content or jumpUrl would keep the last entity's text.
        stmt.clearBindings();
        Long notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindLong(1, notificationId);
        }
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(5, jumpUrl);
        }
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(6, beginTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysMessage entity) {
        // Runs the same sequence for the raw Android statement; a column change must be made in
        // both overloads.
        stmt.clearBindings();
        Long notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindLong(1, notificationId);
        }
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(5, jumpUrl);
        }
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(6, beginTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives at column offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SysMessage readEntity(Cursor cursor, int offset) {
        // For example, a row read at offset 0 whose JUMP_URL column is NULL yields a SysMessage
        // whose jumpUrl is null rather than an empty string.
        return new SysMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // notificationId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jumpUrl
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // beginTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, SysMessage entity, int offset) {
        // Overwrites every field of the given instance from the row, setting nulls where columns
        // are NULL.
        entity.setNotificationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJumpUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeginTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysMessage entity, long rowId) {
        // rowId is the id of the row just inserted, so afterwards the object carries the same key
        // the table uses.
        entity.setNotificationId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysMessage entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getNotificationId() : null;
    }

    @Override
    public boolean hasKey(SysMessage entity) {
        // Dereferences its argument, so it needs a non-null entity; false means no notificationId
        // has been set or assigned yet.
        return entity.getNotificationId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
