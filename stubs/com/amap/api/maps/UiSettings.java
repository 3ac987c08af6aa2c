package com.amap.api.maps;

/** Stand-in for AMap's UiSettings: remembers whether the zoom buttons are wanted. */
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
