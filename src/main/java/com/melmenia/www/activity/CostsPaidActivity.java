/*
 * Screen that, once its views are bound, adjusts the top bar height and sends a single
 * "usercenter_house_costs_paid" request to the server; its back control closes it.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class CostsPaidActivity extends BaseActivity {
    Context context;

    void onCreate() {
        context = this;
        // Sets the shared static helper, which is overwritten by whichever screen is created last.
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("_cmd", "usercenter_house_costs_paid");
        OkHttpUtil.syncData(this, "origin", map, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject jsonObject) {
            jsonObject.getString("origin");
        }
    };

    void left() {
        finish();
    }
}
