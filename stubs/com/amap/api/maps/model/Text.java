package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's Text: a label on a map until removed. */
public class Text {
    private final TextOptions options;
    private final List<Text> map;

    public Text(TextOptions options, List<Text> map) {
        this.options = options;
        this.map = map;
    }

    public String getText() {
        return options.getText();
    }

    public void remove() {
        map.remove(this);
    }
}
