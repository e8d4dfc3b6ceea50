package com.quavovan.app.data.entity.wallet;

public class WalletChangeLogEntity {
    public String sourceDesc;
    public String changeDetail;
    /**
     * Color of changeDetail, such as "#FF3333".
     */
    public String changeDetailColor;
}
