/*
 * Immutable record of four values set in the constructor; id has no getter, so only time, comment
 * and mobile can be read.
 */
package com.melmenia.www.model;

/**
 * One comment on a lost-and-found notice, with the commenter's phone number.
 */
public class NewCommentLXModel {
    private int id;
    private String time;
    private String comment;
    private String mobile;

    public NewCommentLXModel(int id, String time, String comment, String mobile) {
        this.id = id;
        this.time = time;
        this.comment = comment;
        this.mobile = mobile;
    }

    public String getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    public String getMobile() {
        return mobile;
    }
}
