package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;
import com.melmenia.www.item.LifePayCostRecordItem;
import com.melmenia.www.item.LifePayCostRecordItem_;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

/**
 * Living costs (生活缴费) per bound house: the current house in firstItems, the other houses in
 * otherItems, each as a 物业费, 暖气费 and 电费 row. A 物业费 row opens its unpaid fees; after a
 * payment there the rows reload.
 */
public class LifePayCostActivity extends BaseActivity {

    LinearLayout firstItems;
    LinearLayout otherItems;
    TextView welcome;
    RoundLinearLayout newPayCostItems;

    void onCreate() {
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        welcome.setText(welcome());
        loadData();
    }

    public void loadData() {
        loadHouses(this, firstItems, otherItems);
    }

    public static String welcome() {
        return "您好，" + PublicUtil.cnSt(QuanStatic.user.getString("username"), QuanStatic.user.getString("mobile"));
    }

    /**
     * The current house (usercenter_house) and the other houses (usercenter_house_other), each
     * house {house_id, name_long, costs} as three rows.
     */
    public static void loadHouses(Activity activity, LinearLayout firstItems, LinearLayout otherItems) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "usercenter_house");
        OkHttpUtil.syncData(activity, "house", map, object -> addHouses(activity, firstItems, object.getJSONArray("data"), true));
        loadOtherHouses(activity, otherItems, 1);
    }

    /** One page of the other houses, added after the earlier pages; the next is asked while page < total_pages. */
    static void loadOtherHouses(Activity activity, LinearLayout otherItems, int page) {
        TreeMap<String, String> other = new TreeMap<>();
        other.put("_cmd", "usercenter_house_other");
        other.put("page", String.valueOf(page));
        OkHttpUtil.syncData(activity, "houseOther", other, object -> {
            addHouses(activity, otherItems, object.getJSONArray("data"), page == 1);
            if (page < object.getIntValue("total_pages")) {
                loadOtherHouses(activity, otherItems, page + 1);
            }
        });
    }

    static void addHouses(Activity activity, LinearLayout items, JSONArray houses, boolean clear) {
        if (clear) {
            items.removeAllViews();
        }
        for (int i = 0; i < houses.size(); i++) {
            for (int type = 1; type <= 3; type++) {
                JSONObject row = (JSONObject) houses.getJSONObject(i).clone();
                row.put("type", type);
                row.put("showLine", type < 3);
                LifePayCostRecordItem item = LifePayCostRecordItem_.build(activity);
                item.initView(activity, row);
                items.addView(item);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FeeToBePaidActivity answers 1024 with reload=true once something was paid.
        if (1037 == requestCode && 1024 == resultCode && data.getBooleanExtra("reload", false)) {
            loadData();
        }
    }

    void right() {
        startActivity(new Intent(this, PaymentRecordActivity_.class));
    }

    void left() {
        finish();
    }

}
