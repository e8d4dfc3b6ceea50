/*
 * Reads one user's stored system messages a page at a time with a greenDAO query on the inherited
 * DAO.
 */
package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.SysMessageDao;
import com.quavovan.app.data.db.po.SysMessage;

import java.util.List;

public class SysMessageRepository extends BaseRepository<SysMessage> {

    SysMessageRepository(SysMessageDao dao) {
        super(dao);
    }

    /**
     * Page {@code page} (from 1) of uid's system messages, newest first.
     */
    public List<SysMessage> getList(long uid, int page, int size) {
        // A page below 1 counts as page 1, so page 2 with size 10 starts at row 10. NotificationId
        // orders messages that share a BeginTime.
        return mDao.queryBuilder().where(SysMessageDao.Properties.Uid.eq(uid))
                .orderDesc(SysMessageDao.Properties.BeginTime, SysMessageDao.Properties.NotificationId)
                .offset(Math.max(page - 1, 0) * size).limit(size).list();
    }
}
