/*
 * Shows the door-unlock screen. Once its views are bound it plays a door sound, asks the AMap
 * client for a single high-accuracy fix, converts that position with gd2bd and posts it to the
 * server to fetch nearby doors. The reply decides which of the door, empty and out-of-range panels
 * are visible, and it stores the first door's id in door_id, which the door_text click then sends
 * in the open request. The other two clicks start the face and code activities, and onDestroyView
 * stops and releases the location client.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melmenia.www.R;
import com.melmenia.www.activity.Code1Activity;
import com.melmenia.www.activity.FaceActivity_;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.utils.MediaPlayerUtil;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_lock)
public class LockFragment extends Fragment {

    @ViewById(R.id.outBar)
    LinearLayout outBar;

    @ViewById(R.id.new_face)
    LinearLayout new_face;

    @ViewById(R.id.kaimen)
    LinearLayout kaimen;

    @ViewById(R.id.empty_kaimen)
    RelativeLayout empty_kaimen;

    @ViewById(R.id.quyutext)
    TextView quyutext;

    @ViewById(R.id.door_text)
    TextView door_text;

    @ViewById(R.id.new_code)
    LinearLayout new_code;

    @ViewById(R.id.nofanwei)
    LinearLayout nofanwei;

    Context context;

    IndexActivity indexActivity;

    JSONArray useds = new JSONArray();
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位参数对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Set from MediaPlayerUtil.playRing for open_door.mp3 in onCreate; scanDoorPlayer calls start
     * on it.
     */
    MediaPlayer doorPlayer;

    /**
     * Runs only after the views are bound, so outBar already exists for initBarHeight; the hosting
     * activity must be an IndexActivity or the cast below throws ClassCastException.
     */
    @AfterViews
    void onCreate() {
        context = getActivity();
        indexActivity = (IndexActivity) context;
        PublicUtil.initBarHeight(indexActivity, outBar);
        doorPlayer = MediaPlayerUtil.playRing(indexActivity, "open_door.mp3");
        //初始化定位
        mLocationClient = new AMapLocationClient(indexActivity);
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Results arrive asynchronously in mAMapLocationListener, not as a return value here.
        mLocationClient.startLocation();
    }

    /**
     * Null results are ignored. Error code 0 means success, and the point is then converted and
     * loaded; any other code is only logged, so the panels keep their layout defaults.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //转换为百度坐标系
                    double[] ll = gd2bd(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // gd2bd returns latitude first, so ll[0] is latitude and ll[1] is longitude.
                    loadData(ll[0], ll[1]);
                    Log.e("AmapError", "成功了" + aMapLocation.getLatitude() + aMapLocation.getLongitude());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Posts the door_get_doors command with both coordinates as strings under the doors key. The
     * callback picks the panels: bandhouse "1" shows the first door of the first area, "0" swaps
     * the door panel for the empty panel, and a missing data object shows the out-of-range panel.
     * Any other bandhouse value leaves the views unchanged.
     */
    void loadData(double latitude, double longitude) {
        TreeMap map = new TreeMap();
        map.put("_cmd", "door_get_doors");
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        OkHttpUtil.syncData(indexActivity, "doors", map, object -> {
            JSONObject data = object.getJSONObject("data");
            if (data != null) {
                String bandhouse = data.getString("bandhouse");
                if (bandhouse.equals("1")) {
                    nofanwei.setVisibility(View.GONE);
                    door_text.setVisibility(View.VISIBLE);
                    kaimen.setVisibility(View.VISIBLE);
                    empty_kaimen.setVisibility(View.GONE);
                    // Assumes the list holds at least one area and that this area holds at least
                    // one door; only these first entries are shown.
                    JSONObject area = (JSONObject) data.getJSONArray("list").get(0);
                    quyutext.setText(area.getString("name"));
                    JSONObject door = (JSONObject) area.getJSONArray("doors").get(0);
                    door_text.setText(door.getString("name"));
                    // door_id keeps its default 0 until this branch runs, so a door click before
                    // that sends id "0".
                    door_id = door.getInteger("id");
                } else if (bandhouse.equals("0")) {
                    kaimen.setVisibility(View.GONE);
                    empty_kaimen.setVisibility(View.VISIBLE);
                }
            } else {
                nofanwei.setVisibility(View.VISIBLE);
                door_text.setVisibility(View.GONE);
            }
        });
    }

    private int door_id;

    //将高德地图转为百度地图坐标系
    private double[] gd2bd(double lat, double lon) {
        double x = lon, y = lat;
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        Log.v("zade", String.valueOf(bdLon + bdLat));
        return new double[]{bdLat, bdLon};
    }

    /**
     * Sends door_open_door with the stored door_id under the origin key. A waiting dialog covers
     * the request and is dismissed in the callback, where the reply is only logged.
     */
    @Click({R.id.door_text})
    void door_text() {
        TreeMap map = new TreeMap();
        map.put("_cmd", "door_open_door");
        map.put("id", String.valueOf(door_id));
        PublicUtil.showWaitingDialog(context);
        OkHttpUtil.syncData(context, "origin", map, object -> {
            PublicUtil.logd("map: " + object.toJSONString());
            Log.v("newmap", object.toJSONString());
            PublicUtil.dismissWaitingDialog();
        });
    }

    @Click({R.id.new_face})
    void new_face() {
        // Starts the face activity through the host context; new_code starts its activity through
        // the fragment's own startActivity.
        Intent intent = new Intent(context, FaceActivity_.class);
        context.startActivity(intent);
    }

    @Click({R.id.new_code})
    void new_code() {
        Intent intent = new Intent(context, Code1Activity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when resultCode is 1024 and the origin extra is "scanQRCode", and then it just
        // logs the result extra.
        if (1024 == resultCode) {
            String origin = data.getStringExtra("origin");
            if ("scanQRCode".equals(origin)) {
                PublicUtil.logd("result: " + data.getStringExtra("result"));
            }
        }
    }

    @UiThread
    void scanDoorPlayer() {
        doorPlayer.start();
    }

    @Override
    public void onDestroyView() {
        // The null check plus nulling the field make a repeated call skip the cleanup; the client
        // is stopped before it is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroyView();
    }


}
