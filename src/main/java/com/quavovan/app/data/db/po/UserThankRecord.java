/*
 * Holds a nullable Long id and four primitive long fields with getters and setters, plus a
 * transient DaoSession reference set through __setDaoSession.
 */
package com.quavovan.app.data.db.po;

import com.quavovan.app.data.db.DaoSession;

/**
 * A thank the local user sent for a reply (subPostId) under postId.
 */
public class UserThankRecord {

    /**
     * The only boxed field, so id alone can be null.
     */
    private Long id;
    /**
     * These primitive longs are never null and read 0 when not set, so a 0 uid, postId or
     * subPostId cannot be told apart from a missing one.
     */
    private long uid;
    private long postId;
    private long subPostId;
    private long createTime;

    /**
     * transient excludes the session from Java serialization, so it is null after deserialization
     * until set again.
     */
    private transient DaoSession daoSession;

    public UserThankRecord() {
    }

    public UserThankRecord(Long id, long uid, long postId, long subPostId, long createTime) {
        this.id = id;
        this.uid = uid;
        this.postId = postId;
        this.subPostId = subPostId;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getSubPostId() {
        return subPostId;
    }

    public void setSubPostId(long subPostId) {
        this.subPostId = subPostId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** Called by the DAO when the entity is loaded or stored through a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
