/*
 * Shows a map screen: once its views are bound, it forwards lifecycle calls to the MapView, hides
 * the zoom buttons, animates the camera to a fixed point and turns on the location dot. A camera
 * listener then switches an overlay layer on and off. Zoomed in, initData reads the bundled
 * marker.xls through readXLSFile and adds a label for each row, plus a marker for most rows.
 * Zoomed out, removeScreen takes them all off. The isShowPlace flag and the two overlay lists are
 * shared by these paths, so the overlays are added once per zoom-in and removed together.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.melmenia.www.R;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.ExcelUtils;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

@EFragment(R.layout.fragment_shop_new)
public class ShopFragmentNew extends Fragment {

    @ViewById(R.id.mapView)
    MapView mapView;


    @ViewById(R.id.outBar)
    LinearLayout outBar;

    IndexActivity indexActivity;
    Bundle savedInstanceState;
    Context context;

    /**
     * Runs after the views are bound (ShopFragmentNew_.onViewChanged calls it), so mapView and
     * outBar are already set here.
     */
    @AfterViews
    void onCreate() {
        context=getActivity();
        // The cast throws ClassCastException unless the host activity is an IndexActivity.
        indexActivity = (IndexActivity) getActivity();
        QuanStatic.dataHelper = DBHelper.getHelper(getActivity());
        PublicUtil.initBarHeight(indexActivity,outBar);
        initMap();
    }


    void initMap(){
        // The MapView needs its own onCreate before getMap returns a usable map. The pause,
        // resume, save and destroy-view overrides below forward the other lifecycle calls.
        mapView.onCreate(savedInstanceState);
        // getMap is called only while aMap is still null, so later calls keep the first map
        // object.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings mapSettings = aMap.getUiSettings();
        mapSettings.setZoomControlsEnabled(false);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // Needs aMap assigned above, since it animates the camera and clears the map.
        initLocationDataBase(QuanStatic.loc);
        MyLocationStyle myLocationStyle ;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(Color.parseColor("#400091FF"));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.parseColor("#400091FF"));// 设置圆形的填充颜色
        // Location refresh interval in milliseconds, so the dot is updated every 2 seconds.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        //设置为true表示启动显示定位蓝点，默认是false
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                // getScalePerPixel gives metres per screen pixel, so a value above 0.5 means
                // zoomed out far enough to hide the overlay layer; at or below it the layer is
                // shown.
                if (aMap.getScalePerPixel() > 0.5) {//缩放级别
                    removeScreen();
                    isShowPlace = false;
                } else {
                    // Without this check every camera stop at close zoom would add the same
                    // overlays again; the flag is cleared only on zoom-out, so the next zoom-in
                    // reloads them.
                    if (!isShowPlace) {
                        initData();
                        isShowPlace = true;
                    }
                }
            }

            @Override
            public void onCameraChange(CameraPosition position) {

            }
        });

    }



    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    /**
     * True while the overlays from initData are on the map; starts false so the first close-zoom
     * camera stop loads them.
     */
    boolean isShowPlace;
    AMap aMap;


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The map goes with its view, before ShopFragmentNew_ lets go of mapView.
     */
    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    /**
     * Moves to a fixed target at zoom 18, tilt 30 and bearing 0 over one second; any exception is
     * printed and swallowed.
     */
    void initLocationDataBase(Location location) {
        try {


            LatLng latLng = new LatLng(45.743065, 126.543518);

            CameraPosition cameraPosition = new CameraPosition(latLng, 18, 30, 0);
            changeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {
                }
            });

            // clear runs right after the animation starts, not in onFinish, so it removes the
            // overlays present at setup without waiting for the camera.
            aMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every camera move here takes 1000 ms; the callback fires when the move finishes or when
     * another move interrupts it.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }


    /**
     * Re-reads marker.xls from the assets on each call and records every overlay in
     * screenMarkerList or screenTextList so removeScreen can take it off later. A read or map
     * error is printed and ends the loop, and overlays already added stay.
     */
    void initData() {

        try {
            InputStream inputStream = context.getAssets().open("marker.xls");
            JSONArray dataArr = readXLSFile(inputStream);
            for (int i = 0; i < dataArr.size(); i++) {
                JSONObject data = dataArr.getJSONObject(i);
                LatLng latLng = new LatLng(data.getDoubleValue("latitude"), data.getDoubleValue("longitude"));

                // A row with no type reads as 0 through fastjson getIntValue, so it still gets a
                // marker, but none of the branches below sets an icon for it; readXLSFile only
                // ever writes 1 or 3.
                if (data.getIntValue("type") < 49) {
                    MarkerOptions markerOption = new MarkerOptions().position(latLng);
                    // An anchor of 0.9, 0.9 puts the point near the icon's lower right corner
                    // rather than its centre.
                    markerOption.anchor(0.9f, 0.9f);
                    markerOption.draggable(true);

                    if (data.getIntValue("type") == 1) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_p));
                    } else if (data.getIntValue("type") == 2) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_door));
                    } else if (data.getIntValue("type") == 3) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_wuye));
                    } else if (data.getIntValue("type") == 4) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_wuye));
                    }
                    Marker marker = aMap.addMarker(markerOption);
                    screenMarkerList.add(marker);
                }

                // Every row gets a label at the same point as its marker, including rows given no
                // marker; the string coordinates stored by readXLSFile are converted by
                // getDoubleValue.
                TextOptions textOptions = new TextOptions()
                        .position(new LatLng(data.getDoubleValue("latitude"), data.getDoubleValue("longitude")))
                        .text(data.getString("title"))
                        .backgroundColor(Color.alpha(0))
                        .fontSize(35)
                        .fontColor(Color.parseColor("#878787"));
                Text text = aMap.addText(textOptions);
                screenTextList.add(text);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the first sheet of a legacy .xls workbook into one JSON object per row, with title,
     * longitude, latitude and type keys. A row is kept only when its second cell passes ckNm. Any
     * exception stops the read and returns the rows collected so far, so an unreadable stream
     * yields an empty array rather than an error.
     */
    public JSONArray readXLSFile(InputStream inputStream){
        JSONArray dataArr=new JSONArray();
        try {

            POIFSFileSystem fs = new POIFSFileSystem(inputStream);

            //得到Excel工作簿对象
            HSSFWorkbook wb = new HSSFWorkbook(fs);

            //得到Excel工作表对象
            HSSFSheet sheet = wb.getSheetAt(0);
            // Running section name, carried across rows and replaced whenever a row's first cell
            // starts with a CJK ideograph, so rows that start with a number take the last section
            // seen.
            String title="";
            JSONObject data;
            for (Iterator rit = sheet.rowIterator(); rit.hasNext(); ) {
                data=new JSONObject();
                HSSFRow row = (HSSFRow) rit.next();
                // Counts the cells the iterator returns rather than sheet columns, so a missing
                // cell shifts the later ones down by one.
                int index = 0;
                boolean isAdd=false;
                for (Iterator cit = row.cellIterator(); cit.hasNext(); ) {
                    HSSFCell cell = (HSSFCell) cit.next();
                    if (index == 0) {
                        if (isChineseChar(ExcelUtils.getCellFormatValue(cell).charAt(0))) {
                            data.put("title",ExcelUtils.getCellFormatValue(cell));
                            title=ExcelUtils.getCellFormatValue(cell);
                        } else {
                            // For example, after a row whose first cell is the name N, a row whose
                            // first cell reads 7 gets the title 7号N.
                            data.put("title",ExcelUtils.getCellFormatValue(cell)+"号"+title);
                        }
                    } else if (index == 1) {
                        // Only this column sets isAdd, so a row that has a latitude but no
                        // longitude passing ckNm is dropped; values are stored as strings.
                        if(PublicUtil.ckNm(ExcelUtils.getCellFormatValue(cell))){
                            data.put("longitude",ExcelUtils.getCellFormatValue(cell));
                            isAdd=true;
                        }
                    } else if (index == 2) {
                        if(PublicUtil.ckNm(ExcelUtils.getCellFormatValue(cell))){
                            data.put("latitude",ExcelUtils.getCellFormatValue(cell));
                        }
                    }
                    index++;
                }

                // Type comes from the running title, not from the row, so each row under these two
                // section names gets 3 or 1, and rows under other titles get no type key.
                if("楼栋".equals(title)){
                   data.put("type",3);
               } else if("地库".equals(title)){
                    data.put("type",1);
                }


                if(isAdd){
                    dataArr.add(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArr;
    }



    /**
     * Labels and markers that initData currently has on the map; removeScreen empties both lists.
     */
    List<Text> screenTextList = new ArrayList<Text>();

    List<Marker> screenMarkerList = new ArrayList<Marker>();


    /**
     * Each list is walked by its own size, and both are emptied once their overlays are removed.
     */
    public void removeScreen() {
        int size = screenTextList.size();

        for (int i = 0; i < size; i++) {
            screenTextList.get(i).remove();
        }

        for (int i = 0; i < screenMarkerList.size(); i++) {
            screenMarkerList.get(i).remove();
        }
        screenTextList.clear();
        screenMarkerList.clear();
    }


    /**
     * Tests one char against U+4E00 to U+9FA5, the common CJK ideograph range; readXLSFile applies
     * it to the first character of a row's first cell.
     */
    public boolean isChineseChar(char c) {
        return String.valueOf(c).matches("[\u4E00-\u9FA5]");
    }


}
