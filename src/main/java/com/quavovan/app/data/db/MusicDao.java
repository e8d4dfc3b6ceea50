/*
 * Maps Music objects to rows of the Music table through the AbstractDao hooks. bindValues writes
 * fields by column position, readKey and readEntity read them back from a cursor, and
 * updateKeyAfterInsert stores the row id the database assigned. Unlike the other tables, three
 * columns (size, duration and create time) are primitive longs declared NOT NULL. They are always
 * written and read without null checks, while the rest stay nullable.
 */
package com.quavovan.app.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovan.app.data.db.po.Music;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Music".
 */
public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "Music";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is musicId rather than id, so getKey, hasKey and updateKeyAfterInsert
         * go through getMusicId and setMusicId; it maps to _id, the row id alias.
         */
        public final static Property MusicId = new Property(0, Long.class, "musicId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        /**
         * long.class rather than Long.class marks Size as a primitive field. Like Duration and
         * CreateTime, it has no null state, so its column always receives a number.
         */
        public final static Property Size = new Property(3, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }

    public MusicDao(DaoConfig config) {
        super(config);
    }

    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on SIZE, DURATION and CREATE_TIME matches the three primitive fields; the
        // nullable columns match the boxed ones.
        db.execSQL("CREATE TABLE " + constraint + "\"Music\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"PATH\" TEXT," +
                "\"SIZE\" INTEGER NOT NULL," +
                "\"DURATION\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Music\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // Clears the previous entity's values from the reused statement, so a null name, path or
        // status is stored as NULL rather than as the last bound value.
        stmt.clearBindings();
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        // Primitive fields are bound unconditionally: there is no null to skip, and leaving one
        // unbound would send NULL into a NOT NULL column and make the write fail.
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getDuration());
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement; both must list the
        // same columns in the same order.
        stmt.clearBindings();
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getDuration());
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Columns 3, 4 and 6 are read with getLong and no isNull check because the table forbids
        // NULL there; the others are null-checked into boxed values. For example, with offset 0,
        // createTime comes from cursor index 6.
        return new Music(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.getLong(offset + 3), // size
                cursor.getLong(offset + 4), // duration
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
                cursor.getLong(offset + 6) // createTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // Uses the same mapping as the constructor form, overwriting each field of the given
        // instance.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // Copies the database row id into musicId, so the object can be updated or deleted by key
        // afterwards.
        entity.setMusicId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Music entity) {
        return entity != null ? entity.getMusicId() : null;
    }

    @Override
    public boolean hasKey(Music entity) {
        // Dereferences the entity, so null must not be passed; a Music with no musicId yet reports
        // false.
        return entity.getMusicId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
