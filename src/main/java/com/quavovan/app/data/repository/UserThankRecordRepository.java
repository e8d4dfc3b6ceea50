/*
 * Lists the stored thank records of one post from a given time on, through a greenDAO query on the
 * inherited DAO.
 */
package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.UserThankRecordDao;
import com.quavovan.app.data.db.po.UserThankRecord;

import java.util.List;

public class UserThankRecordRepository extends BaseRepository<UserThankRecord> {

    UserThankRecordRepository(UserThankRecordDao dao) {
        super(dao);
    }

    /**
     * Thanks sent under postId at or after thankTime, newest first.
     */
    public List<UserThankRecord> getList(long postId, long thankTime) {
        // ge keeps records made exactly at thankTime. The result has no limit.
        return mDao.queryBuilder().where(UserThankRecordDao.Properties.PostId.eq(postId),
                UserThankRecordDao.Properties.CreateTime.ge(thankTime))
                .orderDesc(UserThankRecordDao.Properties.CreateTime).list();
    }
}
