/*
 * Describes one menu entry: its text and colours, an image and resource id, a visibility flag, and
 * value and hideValue strings. It has only the implicit no-argument constructor, so entries are
 * filled field by field through setters.
 */
package com.melmenia.www.model;

public class MenuModel {
    /**
     * All numeric fields are boxed Integers, which lets an unset value be told apart from 0.
     */
    private Integer i;
    private Integer image;
    private String text;
    private String imageBackgroundColor;//图片背景颜色
    private String textColor;//文字颜色
    /**
     * Stays null until set, so unboxing getIsvisible() into an int before calling setIsvisible
     * throws NullPointerException.
     */
    private Integer isvisible;//是否显示
    private String value;
    private Integer resourceId;

    private String hideValue;


    public Integer getI() {
        return i;
    }

    public void setI(Integer i) {
        this.i = i;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageBackgroundColor() {
        return imageBackgroundColor;
    }

    public void setImageBackgroundColor(String imageBackgroundColor) {
        this.imageBackgroundColor = imageBackgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Integer getIsvisible() {
        return isvisible;
    }

    public void setIsvisible(Integer isvisible) {
        this.isvisible = isvisible;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getHideValue() {
        return hideValue;
    }

    public void setHideValue(String hideValue) {
        this.hideValue = hideValue;
    }
}
