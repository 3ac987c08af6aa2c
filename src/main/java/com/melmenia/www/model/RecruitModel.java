/*
 * Immutable record of one posting, set in the constructor and read through getters.
 */
package com.melmenia.www.model;

/**
 * One job posting of the recruitment list.
 */
public class RecruitModel {
    private int id;
    private String avator;
    private String username;
    private String time;
    private String recruitName;
    private String detail;
    private String mobile;
    /**
     * "" when the posting has no image.
     */
    private String image;

    /**
     * Seven of the eight parameters are Strings, so swapped arguments still compile; keep the
     * declared order.
     */
    public RecruitModel(int id, String avator, String username, String time, String recruitName, String detail, String mobile, String image) {
        this.id = id;
        this.avator = avator;
        this.username = username;
        this.time = time;
        this.recruitName = recruitName;
        this.detail = detail;
        this.mobile = mobile;
        // A null image is replaced by an empty string, so getImage never returns null; every other
        // string is kept as passed, null included.
        this.image = image == null ? "" : image;
    }

    public int getId() {
        return id;
    }

    public String getAvator() {
        return avator;
    }

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }

    public String getRecruitName() {
        return recruitName;
    }

    public String getDetail() {
        return detail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }
}
