/*
 * Finds the conversations of one local user, either the one with a given other user or all of
 * them. Both are greenDAO queries on the inherited DAO.
 */
package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.ConversationDao;
import com.quavovan.app.data.db.po.Conversation;

import java.util.List;

public class ConversationRepository extends BaseRepository<Conversation> {

    ConversationRepository(ConversationDao dao) {
        super(dao);
    }

    public Conversation getByOtherUid(long localUid, long otherUid) {
        // Both uids must match. When several rows match, limit(1) returns the first one found, and
        // an empty result gives null.
        List<Conversation> list = mDao.queryBuilder().where(ConversationDao.Properties.LocalUid.eq(localUid),
                ConversationDao.Properties.OtherUid.eq(otherUid)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The conversations of localUid, the most recently updated first.
     */
    public List<Conversation> getList(long localUid) {
        // The list is not limited, so every conversation of localUid is returned.
        return mDao.queryBuilder().where(ConversationDao.Properties.LocalUid.eq(localUid))
                .orderDesc(ConversationDao.Properties.LastUpdateTime).list();
    }
}
