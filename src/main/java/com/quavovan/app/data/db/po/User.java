/*
 * Row object for the table that UserDao maps, holding id, name and avatarUrl in the same order as
 * the table columns and the constructor arguments UserDao.readEntity passes.
 */
package com.quavovan.app.data.db.po;

/**
 * A chat partner: uid, name and avatar.
 */
public class User {

    private Long id;
    private String name;
    private String avatarUrl;

    public User() {
    }

    public User(Long id, String name, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public Long getId() {
        return id;
    }

    /**
     * UserDao.updateKeyAfterInsert calls this with the new row id after an insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
