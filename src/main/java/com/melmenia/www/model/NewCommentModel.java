/*
 * Immutable record of id, time and comment; id is stored but has no getter, so only time and
 * comment can be read.
 */
package com.melmenia.www.model;

/**
 * One comment on a lost-and-found notice.
 */
public class NewCommentModel {
    private int id;
    private String time;
    private String comment;

    public NewCommentModel(int id, String time, String comment) {
        this.id = id;
        this.time = time;
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }
}
