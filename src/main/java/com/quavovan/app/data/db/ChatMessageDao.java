/*
 * Maps the ChatMessage entity to the ChatMessage SQLite table for greenDAO. One ordinal per field,
 * 0 to 14, fixes the column's place in four spots: Properties, the CREATE TABLE list, the bind
 * parameters (ordinal + 1) and the cursor (offset + ordinal). The two bindValues overloads and the
 * two readEntity methods must follow that same order. The local key id is separate from msgId. No
 * column but _id has a constraint, so rows may share a msgId or conversationId.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ChatMessage".
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Must match the quoted name used by createTable and dropTable.
     */
    public static final String TABLENAME = "ChatMessage";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the key and is stored in _id, an INTEGER PRIMARY KEY column and so SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * msgId is an ordinary column, not the key, so it may be null or repeated across rows.
         */
        public final static Property MsgId = new Property(1, Long.class, "msgId", false, "MSG_ID");
        public final static Property ConversationId = new Property(2, Long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property LocalUid = new Property(3, Long.class, "localUid", false, "LOCAL_UID");
        public final static Property SenderUid = new Property(4, Long.class, "senderUid", false, "SENDER_UID");
        public final static Property ContentType = new Property(5, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property ResourceUrl = new Property(7, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property CoverUrl = new Property(8, String.class, "coverUrl", false, "COVER_URL");
        public final static Property ResourceWidth = new Property(9, Integer.class, "resourceWidth", false, "RESOURCE_WIDTH");
        public final static Property ResourceHeight = new Property(10, Integer.class, "resourceHeight", false, "RESOURCE_HEIGHT");
        public final static Property ResourceDuration = new Property(11, Long.class, "resourceDuration", false, "RESOURCE_DURATION");
        /**
         * unlockPrice and status are Integer fields, stored as INTEGER columns and read with
         * getInt.
         */
        public final static Property UnlockPrice = new Property(12, Integer.class, "unlockPrice", false, "UNLOCK_PRICE");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        /**
         * Ordinals run 0 to 14; the column order of createTable and the cursor positions of
         * readEntity follow them.
         */
        public final static Property CreateTime = new Property(14, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ChatMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to the base class.
     */
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the create into a no-op when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Fifteen columns in ordinal order; resource width, height, duration and unlock price are
        // plain nullable integers.
        db.execSQL("CREATE TABLE " + constraint + "\"ChatMessage\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MSG_ID\" INTEGER," +
                "\"CONVERSATION_ID\" INTEGER," +
                "\"LOCAL_UID\" INTEGER," +
                "\"SENDER_UID\" INTEGER," +
                "\"CONTENT_TYPE\" INTEGER," +
                "\"CONTENT\" TEXT," +
                "\"RESOURCE_URL\" TEXT," +
                "\"COVER_URL\" TEXT," +
                "\"RESOURCE_WIDTH\" INTEGER," +
                "\"RESOURCE_HEIGHT\" INTEGER," +
                "\"RESOURCE_DURATION\" INTEGER," +
                "\"UNLOCK_PRICE\" INTEGER," +
                "\"STATUS\" INTEGER," +
                "\"CREATE_TIME\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails with an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ChatMessage\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // Bindings from an earlier entity on the same statement are cleared first, so any field
        // skipped below goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Without an id, the key parameter stays NULL and SQLite assigns the rowid, which
        // updateKeyAfterInsert writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            // conversationId has ordinal 2 and therefore binds at parameter 3.
            stmt.bindLong(3, conversationId);
        }
        Long localUid = entity.getLocalUid();
        if (localUid != null) {
            stmt.bindLong(4, localUid);
        }
        Long senderUid = entity.getSenderUid();
        if (senderUid != null) {
            stmt.bindLong(5, senderUid);
        }
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            // Integer fields such as contentType go through bindLong; readEntity reads them back
            // with getInt.
            stmt.bindLong(6, contentType);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(8, resourceUrl);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(9, coverUrl);
        }
        Integer resourceWidth = entity.getResourceWidth();
        if (resourceWidth != null) {
            stmt.bindLong(10, resourceWidth);
        }
        Integer resourceHeight = entity.getResourceHeight();
        if (resourceHeight != null) {
            stmt.bindLong(11, resourceHeight);
        }
        Long resourceDuration = entity.getResourceDuration();
        if (resourceDuration != null) {
            stmt.bindLong(12, resourceDuration);
        }
        Integer unlockPrice = entity.getUnlockPrice();
        if (unlockPrice != null) {
            stmt.bindLong(13, unlockPrice);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime, ordinal 14, is the last parameter, 15.
            stmt.bindLong(15, createTime);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement. A change to one must
     * be made to the other, since the base class may bind through either.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
        Long conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindLong(3, conversationId);
        }
        Long localUid = entity.getLocalUid();
        if (localUid != null) {
            stmt.bindLong(4, localUid);
        }
        Long senderUid = entity.getSenderUid();
        if (senderUid != null) {
            stmt.bindLong(5, senderUid);
        }
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(6, contentType);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(8, resourceUrl);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(9, coverUrl);
        }
        Integer resourceWidth = entity.getResourceWidth();
        if (resourceWidth != null) {
            stmt.bindLong(10, resourceWidth);
        }
        Integer resourceHeight = entity.getResourceHeight();
        if (resourceHeight != null) {
            stmt.bindLong(11, resourceHeight);
        }
        Long resourceDuration = entity.getResourceDuration();
        if (resourceDuration != null) {
            stmt.bindLong(12, resourceDuration);
        }
        Integer unlockPrice = entity.getUnlockPrice();
        if (unlockPrice != null) {
            stmt.bindLong(13, unlockPrice);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(15, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the row's first ChatMessage column, offset + 0; a NULL there gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward. For example, with offset 0, id is column 0 and
        // createTime column 14. Each isNull test keeps a NULL column as null instead of a number.
        return new ChatMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // msgId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // conversationId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // localUid
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // senderUid
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // contentType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resourceUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // coverUrl
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // resourceWidth
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // resourceHeight
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // resourceDuration
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // unlockPrice
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // createTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refreshes an existing object from the row, replacing all fifteen fields, the key
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLocalUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSenderUid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContentType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResourceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCoverUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResourceWidth(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setResourceHeight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setResourceDuration(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUnlockPrice(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // createTime at offset + 14 is the last of the fifteen columns.
        entity.setCreateTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // rowId is the _id value of the new row, since _id aliases the rowid, and it is stored
        // back as the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // Unlike getKey, this needs a non-null entity; it is true once id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true because ChatMessage takes new values in place, as updateKeyAfterInsert and the
        // refreshing readEntity do.
        return true;
    }
}
