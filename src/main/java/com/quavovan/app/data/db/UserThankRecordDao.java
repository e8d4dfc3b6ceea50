/*
 * Maps UserThankRecord entities to and from the SQLite table "UserThankRecord" through greenDAO's
 * AbstractDao, keyed by a Long id in the _id column. Only id is nullable; the other four fields
 * are primitive longs kept in NOT NULL columns, so they are always bound and read without null
 * checks. Properties ordinals, CREATE TABLE column order, bind indexes (ordinal plus one) and
 * cursor positions (offset plus ordinal) must stay aligned.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.UserThankRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "UserThankRecord".
 */
public class UserThankRecordDao extends AbstractDao<UserThankRecord, Long> {

    public static final String TABLENAME = "UserThankRecord";

    /**
     * Properties of entity UserThankRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive that can never be null, matching the NOT NULL column
         * created for it.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property PostId = new Property(2, long.class, "postId", false, "POST_ID");
        public final static Property SubPostId = new Property(3, long.class, "subPostId", false, "SUB_POST_ID");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null to each entity.
     */
    private DaoSession daoSession;


    public UserThankRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public UserThankRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the
        // highest-numbered row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"UserThankRecord\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"POST_ID\" INTEGER NOT NULL ," + // 2: postId
                "\"SUB_POST_ID\" INTEGER NOT NULL ," + // 3: subPostId
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 4: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserThankRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserThankRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The four primitive fields are bound unconditionally; a field never assigned on the
        // entity is stored as 0, never NULL.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getPostId());
        stmt.bindLong(4, entity.getSubPostId());
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserThankRecord entity) {
        // Must bind exactly like the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getPostId());
        stmt.bindLong(4, entity.getSubPostId());
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    protected final void attachEntity(UserThankRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserThankRecord readEntity(Cursor cursor, int offset) {
        // Columns 1 to 4 are read without isNull because they are NOT NULL; with offset 0,
        // createTime comes from column 4.
        UserThankRecord entity = new UserThankRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // uid
                cursor.getLong(offset + 2), // postId
                cursor.getLong(offset + 3), // subPostId
                cursor.getLong(offset + 4) // createTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserThankRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setPostId(cursor.getLong(offset + 2));
        entity.setSubPostId(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserThankRecord entity, long rowId) {
        // Copies the SQLite-assigned row id into id so the entity holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserThankRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserThankRecord entity) {
        // False means id is unset, so an insert leaves parameter 1 NULL and SQLite assigns the
        // next id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
