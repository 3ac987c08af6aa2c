/*
 * Screen that, once its views are bound, stores the database helper in shared static state, sizes
 * its top bar and sends one request; the back view closes it.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

public class InstitutionActivity extends BaseActivity {

    Context context;

    @ViewById
    LinearLayout outItems;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this , (LinearLayout) findViewById(R.id.outBar));
        loadData();
    }

    void loadData() {
        TreeMap<String, String> params = new TreeMap<>();
        // The TreeMap keeps parameters sorted by key before they go to OkHttpUtil; the callback
        // does not read the response.
        params.put("_cmd" , "AAAA");
        OkHttpUtil.syncData(this, "origin" , params , new CallBack() {
            @Override
            public void slove(JSONObject result) {

            }
        });
    }

    @Click({R.id.left})
    void left() {
        finish();
    }
}
