/*
 * Immutable id and name pair, set in the constructor and read through getters only.
 */
package com.melmenia.www.model;

/**
 * A lost-and-found category.
 */
public class CateLZ {
    private int id;
    private String name;

    public CateLZ(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
