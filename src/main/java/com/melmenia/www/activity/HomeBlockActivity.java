/*
 * Lets the user pick a residential block near a city. It finds a city from QuanStatic.loc, lists
 * that city's nearby blocks as DefSimItem rows, and returns the tapped block to the caller.
 * Control runs onCreate → loadCity → loadCityHouse, and each step starts the next from its
 * response callback. mCityId carries the city id between them. Tapping the title opens a city
 * picker whose result replaces mCityId and reruns only loadCityHouse, while the relocate button
 * reruns the whole chain.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.DefSimItem;
import com.melmenia.www.item.DefSimItem_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

/**
 * 首页 选择小区
 */
@EActivity(R.layout.activity_home_block)
public class HomeBlockActivity extends BaseActivity {
    @ViewById
    TextView title;
    Context context;
    @ViewById
    TextView name;
    @ViewById
    LinearLayout items;
    @ViewById
    TextView fujxq;
    /**
     * Only read in onCreate; its "city" extra fills the title until the index_city response
     * replaces it with the located city's name.
     */
    Intent intent;
    @AfterViews
    void onCreate() {
        // Kept so the anonymous callbacks below can build item views and intents with this
        // activity rather than with themselves.
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, findViewById(R.id.outBar));
        intent = getIntent();
        title.setText(intent.getStringExtra("city"));
        // The dialog stays up across both chained requests; the only dismiss call in this class is
        // at the end of the loadCityHouse callback, once the list is filled.
        PublicUtil.showWaitingDialog(this);
        loadCity();
    }

    @Click
    void outToReposition() {
        PublicUtil.showWaitingDialog(this);
        // Once PublicUtil.initLocation calls back, the city lookup restarts from QuanStatic.loc,
        // which in turn clears and reloads the block list.
        PublicUtil.initLocation(context, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                loadCity();
            }
        });
    }

    /**
     * Empty until the index_city response or the city picker sets it; loadCityHouse sends whatever
     * it holds as city_id.
     */
    String mCityId = "";


    /**
     * Sends the current latitude and longitude as index_city; the callback reads data.geo, keeps
     * its id in mCityId, shows its name as the title, and only then asks for that city's blocks.
     */
    void loadCity() {
        TreeMap<String, String> query = new TreeMap<>();
        query.put("_cmd", "index_city");
        query.put("lat", "" + QuanStatic.loc.getLatitude());
        query.put("lng", "" + QuanStatic.loc.getLongitude());
        OkHttpUtil.syncData(this, "indexCity", query, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                JSONObject geo = object.getJSONObject("data").getJSONObject("geo");
                mCityId = geo.getString("id");
                title.setText(geo.getString("name"));
                loadCityHouse();
            }
        });
    }

    void loadCityHouse() {
        // Cleared first so a reload after relocating or picking a city replaces the rows instead
        // of appending a second list below the first.
        items.removeAllViews();
        TreeMap<String, String> query = new TreeMap<>();
        query.put("_cmd", "index_city_house");
        query.put("city_id", mCityId);
        query.put("keyword", "");
        query.put("lat", "" + QuanStatic.loc.getLatitude());
        query.put("lng", "" + QuanStatic.loc.getLongitude());
        OkHttpUtil.syncData(this, "indexCityHouse", query, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                JSONArray array = object.getJSONArray("data");
                DefSimItem d;
                // The first block's name goes into the name view, so for entries [A, B] it shows
                // A; with an empty array only the label changes, the loop adds no rows, and name
                // keeps its previous text.
                if (array.size() > 0) {
                    name.setText(array.getJSONObject(0).getString("name"));
                    fujxq.setText("附近小区");
                } else {
                    fujxq.setText("附近暂无小区");
                }
                for (int j = 0; j < array.size(); j++) {
                    d = DefSimItem_.build(context);
                    // The row's callback puts the JSON it passes back under "data", sets result
                    // code 1024 for the caller and closes this screen through left().
                    d.initView(context, array.getJSONObject(j), new CallBack() {
                        @Override
                        public void slove(JSONObject object) {
                            Intent intent = new Intent();
                            intent.putExtra("data", object.toJSONString());
                            setResult(1024, intent);
                            left();
                        }
                    });
                    items.addView(d);
                }
                PublicUtil.dismissWaitingDialog();
            }
        });
    }

    @Click
    void outTitle() {
        // 1034 is the request code onActivityResult checks before reading the picked city.
        startActivityForResult(new Intent(context, CityActivity_.class), 1034);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's 1024 result reloads: the title shows the picked city and the
        // block list is that city's.
        if (1034 == requestCode && 1024 == resultCode) {
            PublicUtil.logd("执行选择城市后回调 cityId: " + data.getStringExtra("cityId") + ",cityName: " + data.getStringExtra("cityName"));
            mCityId = data.getStringExtra("cityId");
            title.setText(data.getStringExtra("cityName"));
            loadCityHouse();
        }
    }

    @Click
    void left() {
        finish();
    }
}
