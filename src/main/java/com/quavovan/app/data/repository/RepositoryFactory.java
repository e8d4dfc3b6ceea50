/*
 * Holds the one greenDAO session in a static field, and each create call builds a new repository
 * over that session's DAO. init opens the database and sets the session. Every create call except
 * createChannelRepository goes through session(), which throws until init has run. The
 * synchronized methods share the field across threads.
 */
package com.quavovan.app.data.repository;

import android.content.Context;

import com.quavovan.app.data.db.DaoMaster;
import com.quavovan.app.data.db.DaoSession;

/**
 * Hands out the repositories over one database session. {@link #init(Context)} must run first,
 * from the Application's onCreate.
 */
public final class RepositoryFactory {

    /**
     * The file name the database is opened or created under.
     */
    public static final String DB_NAME = "quavovan.db";

    private static DaoSession sDaoSession;

    private RepositoryFactory() {
    }

    /**
     * Opens (or creates and migrates) the database and starts a new session, replacing any
     * previous one.
     */
    public static synchronized void init(Context context) {
        // Closes the current session's database before a new one is opened, so a second init does
        // not leave the first connection open.
        if (sDaoSession != null) {
            sDaoSession.getDatabase().close();
        }
        // Passes the application context to the helper, not the caller's context.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
        // getWritableDb opens or creates the file at this point, on the calling thread.
        sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized like init, so a reader on another thread sees the session that init set.
     */
    private static synchronized DaoSession session() {
        if (sDaoSession == null) {
            throw new IllegalStateException("RepositoryFactory.init(Context) has not been called");
        }
        return sDaoSession;
    }

    public static AccountRepository createAccountRepository() {
        return new AccountRepository(session().getAccountDao());
    }

    /**
     * Needs no session, so it works before init.
     */
    public static ChannelRepository createChannelRepository() {
        return new ChannelRepository();
    }

    public static ChatMessageRepository createChatMessageRepository() {
        return new ChatMessageRepository(session().getChatMessageDao());
    }

    public static ConversationRepository createConversationRepository() {
        return new ConversationRepository(session().getConversationDao());
    }

    public static MusicRepository createMusicRepository() {
        return new MusicRepository(session().getMusicDao());
    }

    public static RoomInfoRepository createRoomInfoRepository() {
        return new RoomInfoRepository(session().getRoomInfoDao());
    }

    public static SysMessageRepository createSysMessageRepository() {
        return new SysMessageRepository(session().getSysMessageDao());
    }

    public static UserRepository createUserRepository() {
        return new UserRepository(session().getUserDao());
    }

    public static UserInfoRepository createUserInfoRepository() {
        return new UserInfoRepository(session().getUserInfoDao());
    }

    public static UserThankRecordRepository createUserThankRecordRepository() {
        return new UserThankRecordRepository(session().getUserThankRecordDao());
    }
}
