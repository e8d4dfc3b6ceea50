/*
 * Knows the whole schema. It creates or drops every table at once, registers one DaoConfig per DAO
 * class, and hands those configs to each new DaoSession. OpenHelper ties this to Android's
 * database lifecycle: it builds all tables on first open and hands upgrades to MigrationHelper
 * with the same DAO list. A new DAO must be added to each list here and to DaoSession.
 */
package com.quavovan.app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavovan.app.data.db.utils.MigrationHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes the next open run
     * onUpgrade on an existing database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each table, so with false, the first table that
        // already exists throws and the tables after it are not created.
        AccountDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
        RoomInfoDao.createTable(db, ifNotExists);
        SysMessageDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        UserThankRecordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        MusicDao.dropTable(db, ifExists);
        RoomInfoDao.dropTable(db, ifExists);
        SysMessageDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        UserThankRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface, so the rest of the code
        // works against a single type.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class and stores it in daoConfigMap,
        // where DaoSession looks it up by class.
        registerDaoClass(AccountDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(MusicDao.class);
        registerDaoClass(RoomInfoDao.class);
        registerDaoClass(SysMessageDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(UserThankRecordDao.class);
    }

    public DaoSession newSession() {
        // The default session uses the Session identity scope, so within one session, loading the
        // same key returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the schema on a new database and migrates an older one with {@link MigrationHelper},
     * which keeps the rows of every table whose columns still exist.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a database with no stored version, so no table exists yet and
            // ifNotExists can be false.
            createAllTables(db, false);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not used; every upgrade migrates the same full list of
            // tables.
            MigrationHelper.getInstance().migrate(db,
                    AccountDao.class,
                    ChatMessageDao.class,
                    ConversationDao.class,
                    MusicDao.class,
                    RoomInfoDao.class,
                    SysMessageDao.class,
                    UserDao.class,
                    UserInfoDao.class,
                    UserThankRecordDao.class);
        }
    }
}
