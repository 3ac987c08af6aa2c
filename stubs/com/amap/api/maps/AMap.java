package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map controller: keeps the camera, the markers and the texts it is given,
 * moves the camera after the animation time or with the view's drag, and reports the host's last
 * known location once.
 */
public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private MyLocationStyle myLocationStyle;
    private OnMyLocationChangeListener myLocationListener;
    private OnCameraChangeListener cameraListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Enabling reports the host's last known location, if one is known, once on the main looper. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            main.post(() -> {
                AMapLocation location = new AMapLocationClient(context).getLastKnownLocation();
                if (location.getErrorCode() == 0 && myLocationListener != null) {
                    myLocationListener.onMyLocationChange(location);
                }
            });
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** Metres per pixel at the camera's zoom and latitude (256-pixel tiles of the Mercator map). */
    public float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(cameraPosition.target.latitude)) / Math.pow(2, cameraPosition.zoom));
    }

    /** The camera arrives after duration ms; then the camera listener and the callback hear of it. */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        main.postDelayed(() -> {
            cameraPosition = update.position;
            if (cameraListener != null) {
                cameraListener.onCameraChange(cameraPosition);
                cameraListener.onCameraChangeFinish(cameraPosition);
            }
            if (callback != null) {
                callback.onFinish();
            }
        }, duration);
    }

    /**
     * The map follows a finger that moved by (dx, dy) pixels, so the camera's target moves the other
     * way; the listener hears of each move, and of its end when the finger is lifted.
     */
    void drag(float dx, float dy, boolean lifted) {
        double degrees = getScalePerPixel() / 111320.0;
        LatLng target = cameraPosition.target;
        target = new LatLng(target.latitude + dy * degrees, target.longitude - dx * degrees / Math.cos(Math.toRadians(target.latitude)));
        cameraPosition = new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        if (cameraListener != null) {
            cameraListener.onCameraChange(cameraPosition);
            if (lifted) {
                cameraListener.onCameraChangeFinish(cameraPosition);
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Text addText(TextOptions options) {
        Text text = new Text(options, texts);
        texts.add(text);
        return text;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        texts.clear();
    }
}
