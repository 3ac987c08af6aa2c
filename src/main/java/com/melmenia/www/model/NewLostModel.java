/*
 * Immutable record of one notice, set in the constructor and read through getters, with its images
 * held as a fastjson JSONArray.
 */
package com.melmenia.www.model;

import com.alibaba.fastjson.JSONArray;

/**
 * One lost-and-found notice of the list.
 */
public class NewLostModel {
    private int id;
    private String avator;
    private String username;
    private String name;
    private String time;
    private String detail;
    /**
     * "lost" or "found".
     */
    private String lostfound;
    /**
     * Stored as passed with no copy, so later changes the caller makes to the array show through
     * getImages, and a null array stays null.
     */
    private JSONArray images;
    private String position;

    /**
     * No argument is checked; null strings are kept and returned as they are.
     */
    public NewLostModel(int id, String avator, String username, String name, String time, String detail, String lostfound, JSONArray images, String position) {
        this.id = id;
        this.avator = avator;
        this.username = username;
        this.name = name;
        this.time = time;
        this.detail = detail;
        this.lostfound = lostfound;
        this.images = images;
        this.position = position;
    }

    /**
     * The only int field; every other value comes back as a String or the image array.
     */
    public int getId() {
        return id;
    }

    public String getAvator() {
        return avator;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }

    public String getLostfound() {
        return lostfound;
    }

    public JSONArray getImages() {
        return images;
    }

    public String getPosition() {
        return position;
    }
}
