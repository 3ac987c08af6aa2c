/*
 * Immutable holder: id, username, avatar and time are set once in the constructor and read only
 * through getters.
 */
package com.melmenia.www.item;

/**
 * One neighbour on my black list.
 */
public class BlackBean {
    private int id;
    private String username;
    private String avatar;
    private String time;

    /**
     * No argument is checked, so null strings are kept and returned as null.
     */
    public BlackBean(int id, String username, String avatar, String time) {
        this.id = id;
        this.username = username;
        this.avatar = avatar;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }
}
