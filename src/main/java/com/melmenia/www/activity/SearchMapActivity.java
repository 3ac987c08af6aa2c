/*
 * Lets the user pick a place on the map: a location fix moves the camera there, and each finished
 * camera move stores the centre in target. submit returns the typed address with that point as
 * strings. The MapView is created with the saved state and receives the activity's resume, pause,
 * save and destroy calls.
 */
package com.melmenia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

/**
 * Picks a place: the map starts at the current location, the point is the map's centre and the
 * name is typed in. Confirming returns the String extras "address", "lon" and "lat".
 */
public class SearchMapActivity extends BaseActivity {

    MapView mapView;
    AMap aMap;
    EditText address;
    LatLng target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        PublicUtil.initBarHeight(this, findViewById(R.id.outBar));
        address = findViewById(R.id.address);
        mapView = findViewById(R.id.mapView);
        // mapView.onCreate runs before getMap(), with the same saved state that
        // onSaveInstanceState below writes into.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // target follows the centre only when a move finishes, so panning sets the point
                // even without a location fix.
                target = cameraPosition.target;
            }
        });
        PublicUtil.initLocation(this, object -> {
            // Only errorCode 0 moves the camera. Otherwise target comes only from a finished
            // camera move, and submit refuses while it is null.
            if (0 == object.getIntValue("errorCode")) {
                target = new LatLng(QuanStatic.loc.getLatitude(), QuanStatic.loc.getLongitude());
                // The camera goes to zoom 17 with no tilt and no bearing, animated over 500 ms;
                // the finished move sets target again.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 17, 0, 0)), 500, null);
            }
        });
        findViewById(R.id.left).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    void submit() {
        // The address text is checked before the point, so an empty address is reported first.
        if (!PublicUtil.ckSt(address.getText().toString())) {
            PublicUtil.toast(this, "请输入地址");
            return;
        }
        if (target == null) {
            PublicUtil.toast(this, "未获取到位置");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", address.getText().toString());
        // Both coordinates go back as Strings, not doubles, so the receiver must read them with
        // getStringExtra.
        intent.putExtra("lon", String.valueOf(target.longitude));
        intent.putExtra("lat", String.valueOf(target.latitude));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
