/*
 * Reads chat messages from the local database, either one message by its message id or one page of
 * a conversation. Both are greenDAO queries on the inherited DAO.
 */
package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.ChatMessageDao;
import com.quavovan.app.data.db.po.ChatMessage;

import java.util.List;

public class ChatMessageRepository extends BaseRepository<ChatMessage> {

    ChatMessageRepository(ChatMessageDao dao) {
        super(dao);
    }

    public ChatMessage getByMsgId(long msgId) {
        // limit(1) returns the first row found if several share a msgId.
        List<ChatMessage> list = mDao.queryBuilder().where(ChatMessageDao.Properties.MsgId.eq(msgId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Page {@code page} (from 1) of a conversation's messages, newest first.
     */
    public List<ChatMessage> getList(long conversationId, int page, int size) {
        // A page below 1 counts as page 1. With size 20, page 3 skips 40 rows. Id orders messages
        // that share a CreateTime.
        return mDao.queryBuilder().where(ChatMessageDao.Properties.ConversationId.eq(conversationId))
                .orderDesc(ChatMessageDao.Properties.CreateTime, ChatMessageDao.Properties.Id)
                .offset(Math.max(page - 1, 0) * size).limit(size).list();
    }
}
