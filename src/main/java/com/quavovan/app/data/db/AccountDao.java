/*
 * Maps the Account entity to the Account SQLite table for greenDAO. Properties gives each column
 * an ordinal, and createTable lays the columns out in that order. bindValues writes an entity into
 * a statement, and readEntity reads one back from a cursor row. The ordinal ties them together:
 * parameter ordinal + 1 on the way in, cursor column offset + ordinal on the way out. Adding or
 * reordering a field therefore means changing every one of them in step. Null fields are written
 * as SQL NULL and read back as null.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Account".
 */
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * Must match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "Account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * uid is the key and lives in _id, declared INTEGER PRIMARY KEY, which makes it SQLite's
         * rowid.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property DNo = new Property(1, Long.class, "dNo", false, "D_NO");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(5, Long.class, "birthday", false, "BIRTHDAY");
        public final static Property Sign = new Property(6, String.class, "sign", false, "SIGN");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property Wechat = new Property(8, String.class, "wechat", false, "WECHAT");
        public final static Property Province = new Property(9, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(10, String.class, "city", false, "CITY");
        public final static Property Level = new Property(11, Integer.class, "level", false, "LEVEL");
        public final static Property Mercy = new Property(12, Long.class, "mercy", false, "MERCY");
        public final static Property Identity = new Property(13, Long.class, "identity", false, "IDENTITY");
        public final static Property RoomId = new Property(14, Long.class, "roomId", false, "ROOM_ID");
        /**
         * Ordinals 0 to 15 match the column order of createTable and the cursor positions
         * readEntity uses after offset.
         */
        public final static Property CreateTime = new Property(15, Long.class, "createTime", false, "CREATE_TIME");
    }

    public AccountDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also hands the owning DaoSession to the greenDAO base class.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Sixteen columns in ordinal order; only _id carries a constraint, so every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Account\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"D_NO\" INTEGER," +
                "\"NICK_NAME\" TEXT," +
                "\"AVATAR_URL\" TEXT," +
                "\"SEX\" INTEGER," +
                "\"BIRTHDAY\" INTEGER," +
                "\"SIGN\" TEXT," +
                "\"MOBILE\" TEXT," +
                "\"WECHAT\" TEXT," +
                "\"PROVINCE\" TEXT," +
                "\"CITY\" TEXT," +
                "\"LEVEL\" INTEGER," +
                "\"MERCY\" INTEGER," +
                "\"IDENTITY\" INTEGER," +
                "\"ROOM_ID\" INTEGER," +
                "\"CREATE_TIME\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Account\"");
    }

    /**
     * clearBindings comes first so that a field skipped below is bound as NULL, not as a value
     * left from an earlier entity on the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        stmt.clearBindings();
        // A null uid stays unbound, so SQLite picks the rowid on insert and updateKeyAfterInsert
        // copies it back into the entity.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        Long dNo = entity.getDNo();
        if (dNo != null) {
            stmt.bindLong(2, dNo);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            // Parameter index is ordinal + 1: nickName has ordinal 2 and binds at 3.
            stmt.bindString(3, nickName);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        Integer sex = entity.getSex();
        if (sex != null) {
            // Integer fields such as sex are bound through bindLong and read back with getInt.
            stmt.bindLong(5, sex);
        }
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(7, sign);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(9, wechat);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(10, province);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(12, level);
        }
        Long mercy = entity.getMercy();
        if (mercy != null) {
            stmt.bindLong(13, mercy);
        }
        Long identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindLong(14, identity);
        }
        Long roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(15, roomId);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime, ordinal 15, is the last parameter, 16, so parameters 1 to 16 cover all
            // sixteen columns.
            stmt.bindLong(16, createTime);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement. Both overloads must stay identical, or an
     * entity would be stored differently depending on which statement type the base class binds
     * through.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        Long dNo = entity.getDNo();
        if (dNo != null) {
            stmt.bindLong(2, dNo);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(7, sign);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(9, wechat);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(10, province);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(12, level);
        }
        Long mercy = entity.getMercy();
        if (mercy != null) {
            stmt.bindLong(13, mercy);
        }
        Long identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindLong(14, identity);
        }
        Long roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(15, roomId);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first Account column of the row, at offset + 0, and a NULL there gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // offset is where Account's columns start in the cursor row. For example, with offset 3,
        // uid comes from column 3 and createTime from column 18. Each isNull test keeps a NULL
        // column as null instead of a number.
        return new Account(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dNo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // birthday
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sign
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wechat
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // province
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // city
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // level
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // mercy
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // identity
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // roomId
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // createTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Overwrites every field of the existing entity, uid included, with the row's values; NULL
        // columns set the field to null.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDNo(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // sex and level use getInt to match their Integer fields; the other numeric fields use
        // getLong.
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSign(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWechat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProvince(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLevel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMercy(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdentity(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setRoomId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        // offset + 15 is the last Account column, sixteen in all.
        entity.setCreateTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // The rowid returned by the insert is the _id value, because _id is INTEGER PRIMARY KEY,
        // so it becomes the entity's uid.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Account entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getUid() : null;
    }

    @Override
    public boolean hasKey(Account entity) {
        // Requires a non-null entity; true only once uid is set, either by the caller or after an
        // insert.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true because Account takes new values in place, as updateKeyAfterInsert and the
        // refreshing readEntity do.
        return true;
    }
}
