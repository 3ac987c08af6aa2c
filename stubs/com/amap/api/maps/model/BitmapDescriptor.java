package com.amap.api.maps.model;

/** Stand-in for AMap's BitmapDescriptor: the drawable resource of an icon. */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
