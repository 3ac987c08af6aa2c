/*
 * Lists the user's parcel-tracking history and opens a tracking detail screen for a typed-in
 * number. loadData rebuilds the list from scratch from the server's record list. It runs on
 * creation, whenever the detail screen returns, and after the whole history is cleared through the
 * confirmation dialog.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.item.ExpressItem;
import com.melmenia.www.item.ExpressItem_;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class ExpressActivity extends BaseActivity {
    Context context;

    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .init();

        loadData();
    }

    EditText number;

    LinearLayout outItems;

    void loadData() {
        // Existing rows are removed first, so each reload replaces the list instead of appending
        // duplicates.
        outItems.removeAllViews();
        TreeMap map = new TreeMap();
        map.put("_cmd", "index_logistics_record");
        OkHttpUtil.syncData(this, "record", map, jsonObject -> {
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.size(); i++) {
                // Each entry's "record" field holds JSON text. It is parsed, its "result" object
                // becomes the item's data, and the entry's own "id" is copied into that object.
                JSONObject result = JSONObject.parseObject(array.getJSONObject(i).getString("record")).getJSONObject("result");
                result.put("id", array.getJSONObject(i).getIntValue("id"));
                ExpressItem expressItem = ExpressItem_.build(context);
                expressItem.initView(context, result);
                outItems.addView(expressItem);
            }
        });
    }

    void outSearch() {
        if (PublicUtil.ckSt(number.getText().toString())) {
            Intent intent = new Intent(context, ExpressInfoActivity_.class);
            intent.putExtra("no", number.getText().toString());
            // onActivityResult reloads regardless of request or result code. Coming back from the
            // detail screen, whether a record was deleted or not, therefore refreshes the list.
            startActivityForResult(intent, 1024);
        } else {
            PublicUtil.toast(context, "请输入快递单号");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
    }

    void right() {
        new AlertDialog.Builder(this)
                .setTitle("操作提示")
                .setMessage("确定要清空历史记录吗?")
                .setPositiveButton("确定", (dialog, which) -> {
                    TreeMap map = new TreeMap();
                    map.put("_cmd", "index_logistics_delete_all");
                    OkHttpUtil.syncData(this, "origin", map, jsonObject -> {
                        // The confirmation toast and the reload happen only on code 1; otherwise
                        // nothing visible happens.
                        if (1 == jsonObject.getIntValue("code")) {
                            PublicUtil.toast(context, "已清空");
                            loadData();
                        }
                    });
                }).setNegativeButton("取消", (dialog, which) -> {

        }).show();
    }

    void left() {
        finish();
    }
}
