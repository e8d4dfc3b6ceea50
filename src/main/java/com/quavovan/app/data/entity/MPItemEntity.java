/*
 * Describes an item with its pricing, validity times, display text and current usage info as
 * public fields.
 */
package com.quavovan.app.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MPItemEntity implements MultiItemEntity {
  public static final long ITEM_TYPE_DONATE_CARD = 50;
  public static final long ITEM_TYPE_STICKY_TOP_CARD = 51;
  public long id;
  public String pic;
  public String title;
  public String type;
  public String typeDesc;
  public long createTime;
  public long expireTime;
  public long lastUpdateTime;
  public String description;
  public String previewUrl;
  public String useTips;
  public double price;
  public String payType;
  public int propertyType;
  public int levelLimit;
  public int status;
  public int orderNum;
  public double sourcePrice;
  public long relatedResourceId;
  public MPItemUsingInfoInfoEntity usingInfo;

  /**
   * The adapter's view type is propertyType, so items are laid out by property type rather than by
   * the type string or the ITEM_TYPE constants.
   */
  @Override public int getItemType() {
    return propertyType;
  }
}
