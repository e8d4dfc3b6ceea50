/*
 * Maps UserInfo entities to and from the SQLite table "UserInfo" through greenDAO's AbstractDao,
 * keyed by the Long uid stored in the _id column. createTable and dropTable manage the schema,
 * bindValues copies an entity's eleven fields into statement parameters, and the readEntity
 * methods rebuild or refresh an entity from a cursor row. One column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor
 * positions (offset plus ordinal), so all four must change together. No column is declared NOT
 * NULL, and every field is a boxed type, so null fields are simply left unbound and read back as
 * null.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "UserInfo".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "UserInfo";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row and the fourth marks the primary
         * key; Uid is the only property with true there and, unlike the others, maps to the column
         * "_id".
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property PostIdForRedPoint = new Property(1, Long.class, "postIdForRedPoint", false, "POST_ID_FOR_RED_POINT");
        public final static Property PostIdForTip = new Property(2, Long.class, "postIdForTip", false, "POST_ID_FOR_TIP");
        public final static Property InviteCode = new Property(3, String.class, "inviteCode", false, "INVITE_CODE");
        public final static Property SysMsgContext = new Property(4, String.class, "sysMsgContext", false, "SYS_MSG_CONTEXT");
        /**
         * Declared as Integer, so bindValues widens it to long for bindLong and readEntity reads
         * it back with getInt.
         */
        public final static Property FuliShowCount = new Property(5, Integer.class, "fuliShowCount", false, "FULI_SHOW_COUNT");
        public final static Property LastLikeMsgTime = new Property(6, Long.class, "lastLikeMsgTime", false, "LAST_LIKE_MSG_TIME");
        public final static Property LastFollowMsgTime = new Property(7, Long.class, "lastFollowMsgTime", false, "LAST_FOLLOW_MSG_TIME");
        public final static Property LastReplyMsgTime = new Property(8, Long.class, "lastReplyMsgTime", false, "LAST_REPLY_MSG_TIME");
        public final static Property LastNotifyMsgTime = new Property(9, Long.class, "lastNotifyMsgTime", false, "LAST_NOTIFY_MSG_TIME");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;


    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true a second call is a no-op when the table exists; with false,
        // execSQL fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes this column an alias for SQLite's rowid, so an insert
        // that leaves uid unbound gets a value chosen by SQLite, which updateKeyAfterInsert then
        // copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"UserInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"POST_ID_FOR_RED_POINT\" INTEGER," + // 1: postIdForRedPoint
                "\"POST_ID_FOR_TIP\" INTEGER," + // 2: postIdForTip
                "\"INVITE_CODE\" TEXT," + // 3: inviteCode
                "\"SYS_MSG_CONTEXT\" TEXT," + // 4: sysMsgContext
                "\"FULI_SHOW_COUNT\" INTEGER," + // 5: fuliShowCount
                "\"LAST_LIKE_MSG_TIME\" INTEGER," + // 6: lastLikeMsgTime
                "\"LAST_FOLLOW_MSG_TIME\" INTEGER," + // 7: lastFollowMsgTime
                "\"LAST_REPLY_MSG_TIME\" INTEGER," + // 8: lastReplyMsgTime
                "\"LAST_NOTIFY_MSG_TIME\" INTEGER," + // 9: lastNotifyMsgTime
                "\"UPDATE_TIME\" INTEGER);"); // 10: updateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true keeps the statement from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // clearBindings resets every parameter to NULL, so when a statement is reused, a field
        // that is null here stores NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            // Statement parameters are 1-based, hence ordinal plus one: uid with ordinal 0 binds
            // to parameter 1 and updateTime with ordinal 10 to parameter 11.
            stmt.bindLong(1, uid);
        }

        Long postIdForRedPoint = entity.getPostIdForRedPoint();
        if (postIdForRedPoint != null) {
            stmt.bindLong(2, postIdForRedPoint);
        }

        Long postIdForTip = entity.getPostIdForTip();
        if (postIdForTip != null) {
            stmt.bindLong(3, postIdForTip);
        }

        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(4, inviteCode);
        }

        String sysMsgContext = entity.getSysMsgContext();
        if (sysMsgContext != null) {
            stmt.bindString(5, sysMsgContext);
        }

        Integer fuliShowCount = entity.getFuliShowCount();
        if (fuliShowCount != null) {
            stmt.bindLong(6, fuliShowCount);
        }

        Long lastLikeMsgTime = entity.getLastLikeMsgTime();
        if (lastLikeMsgTime != null) {
            stmt.bindLong(7, lastLikeMsgTime);
        }

        Long lastFollowMsgTime = entity.getLastFollowMsgTime();
        if (lastFollowMsgTime != null) {
            stmt.bindLong(8, lastFollowMsgTime);
        }

        Long lastReplyMsgTime = entity.getLastReplyMsgTime();
        if (lastReplyMsgTime != null) {
            stmt.bindLong(9, lastReplyMsgTime);
        }

        Long lastNotifyMsgTime = entity.getLastNotifyMsgTime();
        if (lastNotifyMsgTime != null) {
            stmt.bindLong(10, lastNotifyMsgTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same binding as the DatabaseStatement overload but for a raw SQLiteStatement; the two
        // must stay identical or rows would differ depending on which statement type is used.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        Long postIdForRedPoint = entity.getPostIdForRedPoint();
        if (postIdForRedPoint != null) {
            stmt.bindLong(2, postIdForRedPoint);
        }

        Long postIdForTip = entity.getPostIdForTip();
        if (postIdForTip != null) {
            stmt.bindLong(3, postIdForTip);
        }

        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(4, inviteCode);
        }

        String sysMsgContext = entity.getSysMsgContext();
        if (sysMsgContext != null) {
            stmt.bindString(5, sysMsgContext);
        }

        Integer fuliShowCount = entity.getFuliShowCount();
        if (fuliShowCount != null) {
            stmt.bindLong(6, fuliShowCount);
        }

        Long lastLikeMsgTime = entity.getLastLikeMsgTime();
        if (lastLikeMsgTime != null) {
            stmt.bindLong(7, lastLikeMsgTime);
        }

        Long lastFollowMsgTime = entity.getLastFollowMsgTime();
        if (lastFollowMsgTime != null) {
            stmt.bindLong(8, lastFollowMsgTime);
        }

        Long lastReplyMsgTime = entity.getLastReplyMsgTime();
        if (lastReplyMsgTime != null) {
            stmt.bindLong(9, lastReplyMsgTime);
        }

        Long lastNotifyMsgTime = entity.getLastNotifyMsgTime();
        if (lastNotifyMsgTime != null) {
            stmt.bindLong(10, lastNotifyMsgTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
    }

    @Override
    protected final void attachEntity(UserInfo entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the entity receives this DAO's session so it can reach
        // other DAOs through it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 3, uid is
        // read from column 3 and updateTime from column 13. Each isNull check keeps SQL NULL as
        // Java null instead of 0.
        UserInfo entity = new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // postIdForRedPoint
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // postIdForTip
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inviteCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sysMsgContext
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // fuliShowCount
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastLikeMsgTime
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastFollowMsgTime
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastReplyMsgTime
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastNotifyMsgTime
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting fields to
        // null when their column is NULL, using the same column positions as the constructor-based
        // readEntity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostIdForRedPoint(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPostIdForTip(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setInviteCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSysMsgContext(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFuliShowCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLastLikeMsgTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLastFollowMsgTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastReplyMsgTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastNotifyMsgTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is the id SQLite reported for the new row; storing it in uid gives the entity its
        // key even when uid was null before the insert.
        entity.setUid(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfo entity) {
        // Expects a non-null entity; false means uid is unset, so an insert leaves parameter 1
        // NULL and SQLite picks the id.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that entities of this type may be updated, not only inserted and
        // deleted.
        return true;
    }

}
