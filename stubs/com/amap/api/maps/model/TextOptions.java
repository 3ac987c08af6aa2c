/*
 * Only the text can be read back here, whereas AMap's TextOptions also has getters for the
 * position, colours and font size.
 */
package com.amap.api.maps.model;

/** Stand-in for AMap's TextOptions: a label's place, text and colours. */
public class TextOptions {
    private LatLng position;
    private String text;
    private int backgroundColor;
    private int fontSize;
    private int fontColor;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public String getText() {
        return text;
    }
}
