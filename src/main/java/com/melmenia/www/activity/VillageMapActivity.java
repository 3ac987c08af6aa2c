/*
 * Shows a map centred on a fixed point and overlays labelled markers, read from a bundled
 * spreadsheet, whenever the view is zoomed in far enough. Setup runs in two stages. The
 * Bundle-taking onCreate only keeps the saved state. The no-argument onCreate runs once the
 * subclass has bound the views, and it calls initMap. initMap styles the location dot, moves the
 * camera and installs a camera listener. That listener switches between initData, which parses
 * marker.xls through readXLSFile and adds overlays, and removeScreen, which takes them off. Each
 * lifecycle callback is passed on to the MapView.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.melmenia.www.R;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.ExcelUtils;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class VillageMapActivity extends BaseActivity {

    Context context;
    AMap aMap;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    MapView mapView;

    /**
     * Held from the Bundle-taking onCreate until initMap hands it to mapView.onCreate, which runs
     * later, after the layout has been set.
     */
    Bundle savedInstanceState;

    /**
     * True while the overlays from initData are on the map, so that repeated camera moves at close
     * zoom do not add the same overlays again.
     */
    boolean isShowPlace;
    /**
     * Every label and marker that initData adds, kept so that removeScreen can take each one off
     * the map.
     */
    List<Text> screenTextList = new ArrayList<>();
    List<Marker> screenMarkerList = new ArrayList<>();

    /**
     * Must run only after mapView is bound, because initMap calls into it at once. It also stores
     * the DBHelper in QuanStatic before the map is set up.
     */
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        //导航条高度一致
        LinearLayout outBar = findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, outBar);

        initMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the state is kept here. mapView is not bound yet, so map setup waits for the
        // no-argument onCreate.
        this.savedInstanceState = savedInstanceState;
    }

    void initMap() {
        // The MapView has to receive its own onCreate with the saved state before its map is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大 缩小按钮
        mLocationOption = new AMapLocationClientOption();
        // Moves the camera to the fixed start point, so it must come after aMap is set.
        initLocationDataBase(QuanStatic.loc);

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.parseColor("#400091FF"));
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.parseColor("#400091FF"));//设置圆形的填充颜色

        // The location dot is refreshed every 2000 ms.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // getScalePerPixel gives metres per screen pixel, so a value above 0.5 means the
                // view is zoomed out. For example, 0.8 clears the overlays, while 0.3 loads them
                // once; isShowPlace then blocks further loads until the next zoom-out resets it.
                float p = aMap.getScalePerPixel();
                if (p > 0.5) {
                    VillageMapActivity.this.removeScreen();
                    isShowPlace = false;
                } else {
                    if (!isShowPlace) {
                        // Each return to close zoom rereads and reparses the asset file, because
                        // removeScreen has dropped the earlier overlays.
                        initData();
                        isShowPlace = true;
                    }
                }
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * Turns each parsed row into a text label at its coordinates, and into a marker as well when
     * its type is below 49. Any exception, such as a failure to open the asset, is printed and
     * stops the work, and overlays already added stay on the map.
     */
    void initData() {
        //坐标文件
        try {
            JSONArray ja = readXLSFile(context.getAssets().open("marker.xls"));
            MarkerOptions markerOptions;
            for (int i = 0; i < ja.size(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                // Coordinates were stored as text, and getDoubleValue parses them here.
                LatLng latlng = new LatLng(jo.getDoubleValue("latitude"), jo.getDoubleValue("longitude"));

                // Rows whose heading matched neither literal have no type key, which getIntValue
                // reads as 0. Those rows still get a marker, but they keep the default icon.
                if (jo.getIntValue("type") < 49) {
                    markerOptions = new MarkerOptions().position(latlng);
                    // An anchor of (0.9, 0.9) places the point near the icon's lower-right corner
                    // on the coordinate.
                    float relX = (float) (1 - 0.1);
                    float relY = (float) (1 - 0.1);
                    markerOptions.anchor(relX, relY);
                    markerOptions.draggable(true);
                    if (jo.getIntValue("type") == 1) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_p));
                    } else if (jo.getIntValue("type") == 2) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_door));
                    } else if (jo.getIntValue("type") == 3) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_wuye));
                    } else if (jo.getIntValue("type") == 4) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_wuye));
                    }
                    Marker marker = aMap.addMarker(markerOptions);
                    screenMarkerList.add(marker);
                }

                TextOptions textOptions = new TextOptions();
                textOptions.position(new LatLng(jo.getDoubleValue("latitude"), jo.getDoubleValue("longitude")));
                textOptions.text(jo.getString("title"));
                // Color.alpha(0) evaluates to 0, which gives a fully transparent background.
                textOptions.backgroundColor(Color.alpha(0));//设置文字背景颜色
                textOptions.fontSize(35);
                textOptions.fontColor(Color.parseColor("#878787"));

                Text text = aMap.addText(textOptions);

                screenTextList.add(text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first sheet row by row into objects holding title, longitude, latitude and, under
     * the two known headings, type. A row whose first cell starts with a CJK ideograph is a
     * heading: its text becomes the title and is remembered for later rows. So a row "12" under
     * heading H gets the title "12" plus the literal plus H. Only rows whose second cell passes
     * PublicUtil.ckNm are returned. Any exception is printed and ends the read, and the rows
     * gathered so far are returned.
     */
    public JSONArray readXLSFile(InputStream is) {
        JSONArray ja = new JSONArray();
        try {
            POIFSFileSystem fs = new POIFSFileSystem(is);
            HSSFWorkbook wb = new HSSFWorkbook(fs);
            HSSFSheet sheet = wb.getSheetAt(0);
            //得到excel的行
            Iterator<Row> rows = sheet.rowIterator();
            // Holds the most recent heading across rows and is never reset between them.
            String type = "";
            while (rows.hasNext()) {
                JSONObject jo = new JSONObject();
                boolean append = false;
                //得到Excel的列
                Iterator<Cell> cells = rows.next().cellIterator();
                int nn = 0;
                while (cells.hasNext()) {
                    HSSFCell cell = (HSSFCell) cells.next();
                    if (nn == 0) {
                        // If the first cell's text is empty, charAt(0) throws, and the outer catch
                        // then ends the whole read.
                        if (isChineseChar(ExcelUtils.getCellFormatValue(cell).charAt(0))) {
                            type = ExcelUtils.getCellFormatValue(cell);
                            jo.put("title", type);
                        } else {
                            jo.put("title", ExcelUtils.getCellFormatValue(cell) + "号" + type);
                        }
                    } else if (nn == 1 && PublicUtil.ckNm(ExcelUtils.getCellFormatValue(cell))) {
                        jo.put("longitude", ExcelUtils.getCellFormatValue(cell));
                        append = true;
                    } else if (nn == 2 && PublicUtil.ckNm(ExcelUtils.getCellFormatValue(cell))) {
                        // A latitude that fails the check is left out, but the row is still kept,
                        // and getDoubleValue later reads the missing key as 0.
                        jo.put("latitude", ExcelUtils.getCellFormatValue(cell));
                    }
                    nn++;
                }
                // The type follows the current heading, so every row under one heading gets the
                // same type, including the heading row itself.
                if ("楼栋".equals(type)) {
                    jo.put("type", 3);
                } else if ("地库".equals(type)) {
                    jo.put("type", 1);
                }
                if (append) {
                    ja.add(jo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ja;
    }

    public void removeScreen() {
        // Each overlay is removed from the map first, then both lists are cleared so that the next
        // initData starts empty.
        int textC = screenTextList.size();
        for (int i = 0; i < textC; i++) {
            screenTextList.get(i).remove();
        }
        for (int j = 0; j < screenMarkerList.size(); j++) {
            screenMarkerList.get(j).remove();
        }
        screenTextList.clear();
        screenMarkerList.clear();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get each lifecycle call that its Activity gets. onPause,
        // onSaveInstanceState and onDestroy below pass their calls on in the same way.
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

    /**
     * Animates the camera over 1000 ms to a fixed point at zoom 18, tilt 30 and bearing 0, then
     * clears all overlays from the map.
     */
    void initLocationDataBase(Location location) {
        LatLng latLng = new LatLng(45.743065, 126.543518);
        try {
                changeCamera(
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                latLng, Float.valueOf("18"),
                                Float.valueOf("30"),
                                0)), new AMap.CancelableCallback() {

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            // Runs right after the animation starts, before initMap installs the camera listener,
            // so no initData overlays exist yet and the lists still match the map.
            this.aMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    public boolean isChineseChar(char c) {
        // Tests whether the character lies in the range U+4E00 to U+9FA5; readXLSFile uses this to
        // spot heading rows.
        return String.valueOf(c).matches("[\u4E00-\u9FA5]");
    }

    /**
     * The subclass binds this to the left view's click, and it closes the screen.
     */
    void left() {
        finish();
    }
}
