package com.amap.api.maps.model;

/** Stand-in for AMap's BitmapDescriptorFactory. */
public class BitmapDescriptorFactory {
    /**
     * This stub only keeps the resource id, while AMap's factory loads the resource's image into
     * the descriptor.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
