/*
 * Holder for one house record. All six values are fixed through the constructor, and each can be
 * replaced later through its setter. There is no no-argument constructor, so every instance must
 * be built with all six values.
 */
package com.melmenia.www.model;

public class HouseBean {
    private int id;
    private String name;
    private String jianzhuarea;
    private String shiyongarea;
    private String chewei;
    private int wuyefei;

    /**
     * name, jianzhuarea, shiyongarea and chewei are all Strings next to each other, so swapped
     * arguments compile without error. Each argument is stored unchanged and unchecked, so nulls
     * are kept as given.
     */
    public HouseBean(int id, String name, String jianzhuarea, String shiyongarea, String chewei, int wuyefei) {
        this.id = id;
        this.name = name;
        this.jianzhuarea = jianzhuarea;
        this.shiyongarea = shiyongarea;
        this.chewei = chewei;
        this.wuyefei = wuyefei;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJianzhuarea() {
        return jianzhuarea;
    }

    public void setJianzhuarea(String jianzhuarea) {
        this.jianzhuarea = jianzhuarea;
    }

    public String getShiyongarea() {
        return shiyongarea;
    }

    public void setShiyongarea(String shiyongarea) {
        this.shiyongarea = shiyongarea;
    }

    public String getChewei() {
        return chewei;
    }

    public void setChewei(String chewei) {
        this.chewei = chewei;
    }

    public int getWuyefei() {
        return wuyefei;
    }

    public void setWuyefei(int wuyefei) {
        this.wuyefei = wuyefei;
    }
}
