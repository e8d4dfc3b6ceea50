package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.UserInfoDao;
import com.quavovan.app.data.db.po.UserInfo;

public class UserInfoRepository extends BaseRepository<UserInfo> {

    UserInfoRepository(UserInfoDao dao) {
        super(dao);
    }

    /**
     * The stored record of uid, or a new unsaved one carrying only the uid when there is none yet.
     */
    @Override
    public UserInfo get(Long uid) {
        UserInfo info = super.get(uid);
        if (info == null && uid != null) {
            info = new UserInfo();
            info.setUid(uid);
        }
        return info;
    }

    /**
     * Stores the record, whether or not it was stored before.
     */
    public void update(UserInfo userInfo) {
        userInfo.setUpdateTime(System.currentTimeMillis());
        insertOrUpdate(userInfo);
    }

    public void updatePostIdForRedPoint(long uid, long postId) {
        UserInfo info = get(uid);
        info.setPostIdForRedPoint(postId);
        update(info);
    }
}
