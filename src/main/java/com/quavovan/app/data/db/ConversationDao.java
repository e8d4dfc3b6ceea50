/*
 * Maps Conversation objects to rows of the Conversation table through the hooks greenDAO's
 * AbstractDao calls when it inserts, updates, loads and refreshes. Writing goes through
 * bindValues, which fills a prepared statement by column position. Reading goes through readKey
 * and the two readEntity methods, which pull the same positions back out of a cursor. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all
 * describe one layout, so a column that is added or moved must be changed in all four places
 * together. After an insert, updateKeyAfterInsert writes the row id the database assigned into the
 * entity.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.Conversation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Conversation".
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    /**
     * Name of the table that createTable and dropTable build and remove; it must match the quoted
     * name in their SQL.
     */
    public static final String TABLENAME = "Conversation";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the zero-based column position: the bind index is the ordinal plus one,
         * and the cursor index is offset plus the ordinal. For example, LastMsgTips (ordinal 6)
         * binds at index 7 and is read at offset + 6. Id is the only property here flagged as
         * primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalUid = new Property(1, Long.class, "localUid", false, "LOCAL_UID");
        public final static Property OtherUid = new Property(2, Long.class, "otherUid", false, "OTHER_UID");
        public final static Property OtherNickName = new Property(3, String.class, "otherNickName", false, "OTHER_NICK_NAME");
        public final static Property OtherAvatarUrl = new Property(4, String.class, "otherAvatarUrl", false, "OTHER_AVATAR_URL");
        public final static Property LastMsgId = new Property(5, Long.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property LastMsgTips = new Property(6, String.class, "lastMsgTips", false, "LAST_MSG_TIPS");
        public final static Property LastUpdateTime = new Property(7, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        /**
         * UnreadCount is an Integer and is read with getInt, but it is written through bindLong
         * because the statements offer no int binder; the value widens without loss.
         */
        public final static Property UnreadCount = new Property(8, Integer.class, "unreadCount", false, "UNREAD_COUNT");
    }

    public ConversationDao(DaoConfig config) {
        super(config);
    }

    /**
     * This is the form DaoSession uses, passing its own cloned config, which carries that
     * session's identity scope.
     */
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table. With false it
        // fails if the table already exists, which is how OpenHelper.onCreate calls it for a fresh
        // database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite makes an INTEGER PRIMARY KEY column an alias of the row id, so an insert with no
        // id bound lets the database pick one. No other column is NOT NULL, matching the boxed
        // Long, String and Integer fields, any of which may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"Conversation\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"LOCAL_UID\" INTEGER," +
                "\"OTHER_UID\" INTEGER," +
                "\"OTHER_NICK_NAME\" TEXT," +
                "\"OTHER_AVATAR_URL\" TEXT," +
                "\"LAST_MSG_ID\" INTEGER," +
                "\"LAST_MSG_TIPS\" TEXT," +
                "\"LAST_UPDATE_TIME\" INTEGER," +
                "\"UNREAD_COUNT\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Called from DaoMaster.dropAllTables; with ifExists false, a missing table makes execSQL
        // throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Conversation\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // The base class reuses prepared statements, so the previous entity's values are cleared
        // first. Each null field below is then simply left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns the next row id and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long localUid = entity.getLocalUid();
        if (localUid != null) {
            stmt.bindLong(2, localUid);
        }
        Long otherUid = entity.getOtherUid();
        if (otherUid != null) {
            stmt.bindLong(3, otherUid);
        }
        String otherNickName = entity.getOtherNickName();
        if (otherNickName != null) {
            stmt.bindString(4, otherNickName);
        }
        String otherAvatarUrl = entity.getOtherAvatarUrl();
        if (otherAvatarUrl != null) {
            stmt.bindString(5, otherAvatarUrl);
        }
        Long lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindLong(6, lastMsgId);
        }
        String lastMsgTips = entity.getLastMsgTips();
        if (lastMsgTips != null) {
            stmt.bindString(7, lastMsgTips);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(8, lastUpdateTime);
        }
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(9, unreadCount);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for the raw Android
     * statement. The two overloads must be edited together, or rows written by one path will
     * differ from rows written by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long localUid = entity.getLocalUid();
        if (localUid != null) {
            stmt.bindLong(2, localUid);
        }
        Long otherUid = entity.getOtherUid();
        if (otherUid != null) {
            stmt.bindLong(3, otherUid);
        }
        String otherNickName = entity.getOtherNickName();
        if (otherNickName != null) {
            stmt.bindString(4, otherNickName);
        }
        String otherAvatarUrl = entity.getOtherAvatarUrl();
        if (otherAvatarUrl != null) {
            stmt.bindString(5, otherAvatarUrl);
        }
        Long lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindLong(6, lastMsgId);
        }
        String lastMsgTips = entity.getLastMsgTips();
        if (lastMsgTips != null) {
            stmt.bindString(7, lastMsgTips);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(8, lastUpdateTime);
        }
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(9, unreadCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL there yields a null key rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // The offset lets the base class read this entity from a wider row. For example, when its
        // nine columns start at index 9 of a joined query, id is read at 9 and unreadCount at 17.
        // Each column is null-checked because every field is boxed and every column is nullable.
        return new Conversation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // localUid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // otherUid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // otherNickName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // otherAvatarUrl
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastMsgId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastMsgTips
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastUpdateTime
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // unreadCount
        );
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor form. Every field is overwritten, and a field is set to null where its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOtherUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOtherNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOtherAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastMsgId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastMsgTips(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUnreadCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // rowId comes from the insert. Writing it into the entity lets a later update or delete on
        // this object find its row, and the returned key is what the base class uses to attach the
        // object to the identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conversation entity) {
        // A null entity gives a null key here instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Unlike getKey, this dereferences the entity, so it must not be called with null. A
        // Conversation that has not been inserted and has no id reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that Conversation objects may be changed after creation, which the setters used
        // by updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }
}
