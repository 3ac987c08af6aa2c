/*
 * Immutable row data for LostSelectAdapter, set once and read through getters.
 */
package com.melmenia.www.model;

/**
 * One of my lost or found notices with its progress.
 */
public class LostSelectModel {
    /**
     * Handed to the row listener on tap; the three strings fill the row's text views.
     */
    private int id;
    private String name;
    private String time;
    private String statusName;

    public LostSelectModel(int id, String name, String time, String statusName) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.statusName = statusName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getStatusName() {
        return statusName;
    }
}
