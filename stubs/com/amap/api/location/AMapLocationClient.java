package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's AMapLocationClient: reports the host's own last known location (Android's
 * LocationManager, GPS then network then passive) to the listener on the main looper, unless the
 * client is stopped first.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is kept but never read: each start reports one location, whereas AMap's
        // client keeps reporting at an interval unless once-location is set.
        this.option = option;
    }

    public void startLocation() {
        started = true;
        AMapLocation location = getLastKnownLocation();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
    }

    /** Error code 12 without a location permission, 13 when the host knows no location. */
    public AMapLocation getLastKnownLocation() {
        AMapLocation failed = new AMapLocation("lbs");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            failed.setErrorCode(12);
            failed.setErrorInfo("缺少定位权限");
            return failed;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null) {
                return new AMapLocation(known);
            }
        }
        failed.setErrorCode(13);
        failed.setErrorInfo("定位失败，未获得定位结果");
        return failed;
    }
}
