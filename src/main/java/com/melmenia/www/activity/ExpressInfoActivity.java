/*
 * Shows tracking details for the number in the "no" extra: carrier logo, name, number, phone and a
 * timeline of steps. Its right control deletes the record named by the "id" extra after
 * confirmation, sets result code 1024 and closes the screen.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.ExpressInfoItem;
import com.melmenia.www.item.ExpressInfoItem_;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

public class ExpressInfoActivity extends BaseActivity {
    Intent intent;

    Context context;

    void onCreate() {
        intent = getIntent();
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        loadData();
    }

    CircleImageView logo;

    TextView expName;

    TextView expNumber;

    LinearLayout outItems;

    TextView content;

    void loadData() {
        // The waiting dialog opens before the request and is closed only at the end of the
        // response handler, after all rows are added.
        PublicUtil.showWaitingDialog(context);
        TreeMap map = new TreeMap();
        map.put("_cmd", "index_logistics");
        map.put("no", intent.getStringExtra("no"));
        OkHttpUtil.syncData(this, "logistics", map, jsonObject -> {
            // The "data" field holds JSON text; it is parsed and its "result" object supplies
            // every value shown.
            JSONObject data = JSONObject.parseObject(jsonObject.getString("data")).getJSONObject("result");
            GlideApp.with(context).load(data.getString("logo")).into(logo);
            expName.setText(data.getString("expName"));
            expNumber.setText(data.getString("number"));
            content.setText("电话: " + data.getString("expPhone"));
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Rows are styled by position before they are built. The first row gets dark text
                // and a red spot, the last row gets View.GONE, and the rows between stay visible
                // (0 is View.VISIBLE) and grey. For three rows: i=0 is highlighted, i=1 is grey
                // and visible, i=2 is grey and gone. A single-row list takes only the first
                // branch, so it stays visible and highlighted.
                if (i == 0) {
                    object.put("visibility", 0);
                    object.put("textColor", "#444444");
                    object.put("outSpotColor", "#F1544A");
                } else if (i == (array.size() - 1)) {
                    object.put("visibility", View.GONE);
                    object.put("textColor", "#A4A4A4");
                    object.put("outSpotColor", "#B3B4B5");
                } else {
                    object.put("visibility", 0);
                    object.put("textColor", "#A4A4A4");
                    object.put("outSpotColor", "#B3B4B5");
                }
                ExpressInfoItem expressInfoItem = ExpressInfoItem_.build(context);
                expressInfoItem.initView(context, array.getJSONObject(i));
                outItems.addView(expressInfoItem);
            }
            PublicUtil.dismissWaitingDialog();
        });
    }

    void right() {
        new AlertDialog.Builder(this)
                .setTitle("操作提示")
                .setMessage("确定要删除此条记录吗?")
                .setPositiveButton("确定", (dialog, which) -> {
                    TreeMap map = new TreeMap();
                    map.put("_cmd", "index_logistics_delete");
                    map.put("id", intent.getStringExtra("id"));
                    OkHttpUtil.syncData(this, "origin", map, jsonObject -> {
                        if (1 == jsonObject.getIntValue("code")) {
                            PublicUtil.toast(context, jsonObject.getString("msg"));
                            // Result 1024 is set before finishing; the list screen reloads on any
                            // return.
                            setResult(1024, new Intent());
                            finish();
                        }
                    });
                }).setNegativeButton("取消", (dialog, which) -> {

        }).show();
    }

    void left() {
        finish();
    }
}
