/*
 * Plain room message naming the new host, with display data and income.
 */
package com.quavovan.app.message.entity.live;

/**
 * 直播间转交主播（subType 10）。
 */
public class LiveSetHostMsg extends LiveBaseMsg {
    public long newHost;
    public String newHostNickName;
    public String newHostAvatarUrl;
    public long newHostIncome;
}
