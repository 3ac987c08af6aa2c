/*
 * Holds two strings, lostfound and username, set together in the constructor and readable or
 * replaceable afterwards. No checks are made, so null values pass straight through.
 */
package com.melmenia.www.model;

public class LostfoundindexModel {
    private String lostfound;

    private String username;

    public LostfoundindexModel(String lostfound, String username) {
        this.lostfound = lostfound;
        this.username = username;
    }

    public String getLostfound() {
        return lostfound;
    }

    public void setLostfound(String lostfound) {
        this.lostfound = lostfound;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
