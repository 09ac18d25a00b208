/*
 * Plain bean for a social user; userId is the id the other calls take, such as a message's
 * receiver. name and avatar are shown as given, and all three stay null until set.
 */
package com.selrovel.opensdk.model;

/**
 * A social user: JSON {userId, name, avatar}.
 */
public class UserInfo {

    private String userId;

    private String name;

    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
