/*
 * Loads the door list from the server and lays out the "used" doors, plus a fixed face-entry tile,
 * as LockNewItem tiles in the out container. onCreate(Bundle) sets the layout, finds the views and
 * calls onCreate(), which starts loadData. The callback passes the "used" array to initOftensView.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.LockNewItem;
import com.melmenia.www.item.LockNewItem_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class TestActivity extends BaseActivity {
    Context context;
    LinearLayout out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        out = findViewById(R.id.out);
        findViewById(R.id.left).setOnClickListener(v -> left());
        onCreate();
    }

    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        loadData();
    }

    void loadData() {
        TreeMap params = new TreeMap<>();
        params.put("_cmd", "door_get_doors");
        OkHttpUtil.syncData(TestActivity.this, "doors", params, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                JSONObject response = object.getJSONObject("data");
                // A response without a "data" object adds no tiles.
                if (response != null) {
                    initOftensView(response.getJSONArray("used"));
                }
            }
        });
    }

    /**
     * Each door becomes an entry with its id, its name with "_" turned into a line break (for
     * example "Gate_A" shows as "Gate" over "A") and a height of 200. The list goes through
     * PublicUtil.addColor before the face-entry tile is appended with its own colour.
     * PublicUtil.replenishEntities is then called with 3 before each entry is built into a view.
     */
    public void initOftensView(JSONArray arr) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < arr.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", arr.getJSONObject(i).getIntValue("id"));
            object.put("text", arr.getJSONObject(i).getString("name").replace("_", "\n"));
            object.put("height", 200);
            list.add(object);
        }
        PublicUtil.addColor(list);
        JSONObject object = new JSONObject();
        // Door entries store an int id, while this entry stores the string "-1".
        object.put("id", "-1");
        object.put("text", "人脸录入");
        object.put("height", 200);
        object.put("color", "#4A95D8");
        list.add(object);
        PublicUtil.replenishEntities(list, 3);
        for (int i = 0; i < list.size(); i++) {
            LockNewItem item = LockNewItem_.build(context);
            // The click callback is empty, so tapping a tile does nothing.
            item.initView(context, list.getJSONObject(i), clicked -> {
            });
            out.addView(item);
        }
    }

    void left() {
        finish();
    }
}
