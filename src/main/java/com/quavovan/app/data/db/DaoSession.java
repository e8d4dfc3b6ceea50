/*
 * Creates one DAO per entity for a single session and hands them out through getters. For each
 * DAO, the constructor copies the master's shared DaoConfig, gives the copy an identity scope of
 * the requested type, builds the DAO on it and registers it under its entity class. All sessions
 * work on the database passed in, but each has its own caches, so an object loaded in one session
 * is not the instance another session returns.
 */
package com.quavovan.app.data.db;

import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.db.po.Conversation;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.db.po.RoomInfo;
import com.quavovan.app.data.db.po.SysMessage;
import com.quavovan.app.data.db.po.User;
import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.db.po.UserThankRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the database, holding one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each holds this session's identity scope for its
     * table.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig musicDaoConfig;
    private final DaoConfig roomInfoDaoConfig;
    private final DaoConfig sysMessageDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig userThankRecordDaoConfig;

    /**
     * Each DAO is built once in the constructor, and its getter always returns that same instance
     * for this session.
     */
    private final AccountDao accountDao;
    private final ChatMessageDao chatMessageDao;
    private final ConversationDao conversationDao;
    private final MusicDao musicDao;
    private final RoomInfoDao roomInfoDao;
    private final SysMessageDao sysMessageDao;
    private final UserDao userDao;
    private final UserInfoDao userInfoDao;
    private final UserThankRecordDao userThankRecordDao;

    /**
     * type decides the caching for every DAO in this session; daoConfigMap is the master's map and
     * is only read here.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set, so this session's cache does not
        // leak into the master's map or into other sessions. For a DAO class that DaoMaster never
        // registered, get returns null and the clone call throws.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);
        accountDao = new AccountDao(accountDaoConfig, this);
        // Registering under the entity class lets the session's generic methods find the right
        // DAO, such as insert with an entity or load with a class and key.
        registerDao(Account.class, accountDao);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        registerDao(ChatMessage.class, chatMessageDao);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        registerDao(Conversation.class, conversationDao);

        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);
        musicDao = new MusicDao(musicDaoConfig, this);
        registerDao(Music.class, musicDao);

        roomInfoDaoConfig = daoConfigMap.get(RoomInfoDao.class).clone();
        roomInfoDaoConfig.initIdentityScope(type);
        roomInfoDao = new RoomInfoDao(roomInfoDaoConfig, this);
        registerDao(RoomInfo.class, roomInfoDao);

        sysMessageDaoConfig = daoConfigMap.get(SysMessageDao.class).clone();
        sysMessageDaoConfig.initIdentityScope(type);
        sysMessageDao = new SysMessageDao(sysMessageDaoConfig, this);
        registerDao(SysMessage.class, sysMessageDao);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        registerDao(User.class, userDao);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        registerDao(UserInfo.class, userInfoDao);

        userThankRecordDaoConfig = daoConfigMap.get(UserThankRecordDao.class).clone();
        userThankRecordDaoConfig.initIdentityScope(type);
        userThankRecordDao = new UserThankRecordDao(userThankRecordDaoConfig, this);
        registerDao(UserThankRecord.class, userThankRecordDao);
    }


    public AccountDao getAccountDao() {
        return accountDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    public RoomInfoDao getRoomInfoDao() {
        return roomInfoDao;
    }

    public SysMessageDao getSysMessageDao() {
        return sysMessageDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public UserThankRecordDao getUserThankRecordDao() {
        return userThankRecordDao;
    }
}
