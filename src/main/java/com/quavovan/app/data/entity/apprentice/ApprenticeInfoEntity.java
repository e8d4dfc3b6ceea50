/*
 * One apprentice row: nickname, offered coins and creation time.
 */
package com.quavovan.app.data.entity.apprentice;

public class ApprenticeInfoEntity {
    public String nickName;
    public long offerCoin;
    public long createTime;
}
