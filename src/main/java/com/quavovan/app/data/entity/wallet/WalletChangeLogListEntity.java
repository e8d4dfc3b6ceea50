/*
 * Holds one page of wallet change log entries and its paging state.
 */
package com.quavovan.app.data.entity.wallet;

import java.util.List;

public class WalletChangeLogListEntity {
    public List<WalletChangeLogEntity> list;
    public String context;
    public boolean hasMore;
}
