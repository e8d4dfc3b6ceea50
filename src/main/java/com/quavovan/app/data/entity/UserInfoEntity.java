/*
 * Carries a user's profile, contact fields and activity counters as public fields, with int codes
 * for sex and profile status.
 */
package com.quavovan.app.data.entity;

public class UserInfoEntity {

  /**
   * Codes stored in sex: -1 unknown, 0 girl, 1 boy.
   */
  public static final int SEX_UNKNOWN = -1;
  public static final int SEX_GIRL = 0;
  public static final int SEX_BOY = 1;

  /**
   * Codes stored in status; status is a boxed Integer, so it can also be null.
   */
  public static final int STATUS_IMPERFECT = 0;
  public static final int STATUS_NORMAL = 1;

  public long uid;
  public long dNo;

  public String userName;
  public String mobile;

  public String wechat;
  public int sex;
  public String nickName;
  public String avatarUrl;
  public String sign;
  /**
   * Boxed, so it can be null as well as a number.
   */
  public Long birthday;
  public String city;
  public String province;
  public String backgroundImgUrl;
  public String school;
  public int postCount;
  public int likeCount;
  public int receiveLikeCount;
  public int apprenticeCount;

  public String voiceSignUrl;
  public long voiceSignDuration;

  public int relationship;
  public Integer status;
  public long createTime;
  public int followsCount;
  public int followersCount;
  public boolean online;
  public int topicCount;
  public long identity;
  public int likesCount;
  public int likedCount;
  public long level;
  public long mercy;
  public int replyPostCount;

  @Override
  public String toString() {
    // Lists identity, contact and location fields only; counters and flags are left out.
    return "UserInfoEntity{" +
        "uid=" + uid +
        ", dNo=" + dNo +
        ", userName='" + userName + '\'' +
        ", mobile='" + mobile + '\'' +
        ", sex=" + sex +
        ", nickName='" + nickName + '\'' +
        ", avatarUrl='" + avatarUrl + '\'' +
        ", sign='" + sign + '\'' +
        ", province='" + province + '\'' +
        ", city='" + city + '\'' +
        '}';
  }
}
