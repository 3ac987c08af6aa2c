/*
 * Holds one record of thirteen values, all set by a single constructor and each replaceable later
 * through a setter. Values are kept as given: id and commended are ints, images is a fastjson
 * JSONArray, and every other value, including comment_count, commend_count and datatotal, is a
 * String.
 */
package com.melmenia.www.model;

import com.alibaba.fastjson.JSONArray;

public class RentingOneModel {

    private int id;

    private String avatar;

    private String username;

    private String created_at;

    private String new_phone_num;

    private String title;

    private String description;

    /**
     * The array reference itself is stored and returned, so changes made through getImages() or to
     * the array passed in show up in this object.
     */
    private JSONArray images;

    /**
     * An int, while the two count fields are Strings. A caller doing arithmetic on the counts must
     * parse them first, and a non-numeric value then throws NumberFormatException.
     */
    private int commended;

    private String comment_count;

    private String commend_count;

    private String datatotal;

    private String isme;

    /**
     * Arguments are assigned in the same order as the fields. Ten of the thirteen are Strings at
     * mixed positions, so a swapped pair compiles without error. Nothing is validated, so null
     * strings and a null images array are accepted.
     */
    public RentingOneModel(int id, String avatar, String username, String created_at, String new_phone_num, String title, String description, JSONArray images, int commended, String comment_count, String commend_count, String datatotal, String isme) {
        this.id = id;
        this.avatar = avatar;
        this.username = username;
        this.created_at = created_at;
        this.new_phone_num = new_phone_num;
        this.title = title;
        this.description = description;
        this.images = images;
        this.commended = commended;
        this.comment_count = comment_count;
        this.commend_count = commend_count;
        this.datatotal = datatotal;
        this.isme = isme;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getNew_phone_num() {
        return new_phone_num;
    }

    public void setNew_phone_num(String new_phone_num) {
        this.new_phone_num = new_phone_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONArray getImages() {
        return images;
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }

    public int getCommended() {
        return commended;
    }

    public void setCommended(int commended) {
        this.commended = commended;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getCommend_count() {
        return commend_count;
    }

    public void setCommend_count(String commend_count) {
        this.commend_count = commend_count;
    }

    public String getDatatotal() {
        return datatotal;
    }

    public void setDatatotal(String datatotal) {
        this.datatotal = datatotal;
    }

    public String getIsme() {
        return isme;
    }

    public void setIsme(String isme) {
        this.isme = isme;
    }
}
