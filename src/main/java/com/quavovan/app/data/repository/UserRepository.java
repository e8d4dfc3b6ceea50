/*
 * Gives key access to stored User rows through BaseRepository only.
 */
package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.UserDao;
import com.quavovan.app.data.db.po.User;

public class UserRepository extends BaseRepository<User> {

    UserRepository(UserDao dao) {
        super(dao);
    }
}
