package com.quavovan.app.data.entity;

/**
 * One line of what raised the level, shown after a sign-in.
 */
public class LevelIncrDetail {
    public String title;
    public long incr;
}
