package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.MusicDao;
import com.quavovan.app.data.db.po.Music;

import java.util.List;

public class MusicRepository extends BaseRepository<Music> {

    MusicRepository(MusicDao dao) {
        super(dao);
    }

    /**
     * Tracks that can be played in a room (status 1), oldest first.
     */
    public List<Music> loadAllAvailable() {
        return mDao.queryBuilder().where(MusicDao.Properties.Status.eq(1))
                .orderAsc(MusicDao.Properties.CreateTime).list();
    }

    /**
     * Tracks found on the device (those with a path), whatever their status, oldest first.
     */
    public List<Music> loadAllLocal() {
        return mDao.queryBuilder().where(MusicDao.Properties.Path.isNotNull(), MusicDao.Properties.Path.notEq(""))
                .orderAsc(MusicDao.Properties.CreateTime).list();
    }
}
