/*
 * Pairs a system tag id with its name.
 */
package com.quavovan.app.data.entity;

public class SystemTagEntity {
    public long id;
    public String name;
}
