/*
 * Plain data holder with one public field and no behaviour.
 */
package com.quavovan.app.message.entity;

/**
 * 云消息：用户等级提升；newLevel 为提升后的等级。
 */
public class LevelUpgradeMsg {
    public int newLevel;
}
