package com.quavovan.app.data.repository;

import org.greenrobot.greendao.AbstractDao;

/**
 * Load, store and delete by key for one entity table; every table here has a Long key.
 */
public class BaseRepository<T> {

    protected final AbstractDao<T, Long> mDao;

    BaseRepository(AbstractDao<T, Long> dao) {
        mDao = dao;
    }

    public T get(Long key) {
        return key == null ? null : mDao.load(key);
    }

    /**
     * Inserts the row, or replaces the one with the same key; returns the row id (the key).
     */
    public long insertOrReplace(T entity) {
        return mDao.insertOrReplace(entity);
    }

    public void insertOrUpdate(T entity) {
        mDao.insertOrReplace(entity);
    }

    public void deleteByKey(Long key) {
        mDao.deleteByKey(key);
    }
}
