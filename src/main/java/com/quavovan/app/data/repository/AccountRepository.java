package com.quavovan.app.data.repository;

import com.quavovan.app.data.db.AccountDao;
import com.quavovan.app.data.db.po.Account;

public class AccountRepository extends BaseRepository<Account> {

    AccountRepository(AccountDao dao) {
        super(dao);
    }

    public Account getByUid(Long uid) {
        return get(uid);
    }

    /**
     * Takes the account out of the session's cache: it keeps its unsaved changes, and later loads
     * read the row into a new object.
     */
    public void detach(Account account) {
        mDao.detach(account);
    }
}
