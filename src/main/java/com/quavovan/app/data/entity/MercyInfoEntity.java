/*
 * Groups a mercy value, two tip image strings and a MercyShowInfoEntity.
 */
package com.quavovan.app.data.entity;

public class MercyInfoEntity {
    public long mercy;
    public String tipsImg1;
    public String tipsImg2;
    public MercyShowInfoEntity mercyShow;
}
