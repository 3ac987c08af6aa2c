/*
 * Lists a house's unpaid fees and starts payment for the checked ones. onCreate reads the house
 * JSON from the intent, and loadCostsUnpaid fetches the costs, adds one FeeToBePaidItem row per
 * entry and fills in the owner. updateAmountView totals the rows, collects the cost ids of the
 * checked rows into ids and chooses between the pay button and the empty message. outPayment
 * passes the total and the ids to PaymentActivity_. A 1024 result clears the rows and reloads
 * them, and left() reports that reload back to the caller.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.FeeToBePaidItem;
import com.melmenia.www.item.FeeToBePaidItem_;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeeToBePaidActivity extends BaseActivity {

    Context context;
    JSONObject data;

    LinearLayout items;
    TextView houseName, userName, mobile, amount;
    LinearLayout outPayment, outDaijf;
    TextView msg;

    /**
     * Cost ids of all checked rows. It is rebuilt from scratch on each updateAmountView call and
     * sent on to payment.
     */
    List<String> ids = new ArrayList<>();

    /**
     * Becomes true after a payment returns 1024, so left() can tell the caller its data changed.
     */
    boolean reloadData = false;

    Intent intent;

    void onCreate() {
        intent = getIntent();

        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        // The "data" extra is a JSON string; name_long is displayed, and house_id is used in each
        // request.
        data = JSONObject.parseObject(intent.getStringExtra("data"));
        houseName.setText(data.getString("name_long"));

        PublicUtil.showWaitingDialog(context);
        loadCostsUnpaid();
    }

    void loadCostsUnpaid() {

        Map<String, String> params = new TreeMap<>();
        params.put("_cmd", "usercenter_house_costs_unpaid");
        params.put("house_id", data.getString("house_id"));
        // One row per entry of data.costs. On reload, rows are removed beforehand in
        // onActivityResult, so they do not pile up.
        OkHttpUtil.syncData(this, "costsUnpaid", params, data -> {

            JSONObject data1 = data.getJSONObject("data");
            JSONArray costs = data1.getJSONArray("costs");
            for (int i = 0; i < costs.size(); i++) {

                FeeToBePaidItem item = FeeToBePaidItem_.build(context);
                item.initView(context, costs.getJSONObject(i));
                items.addView(item);
            }

            JSONObject owner = data1.getJSONObject("owner");
            userName.setText(owner.getString("realname"));
            mobile.setText(owner.getString("mobile"));

            updateAmountView();

            PublicUtil.dismissWaitingDialog();
        });
    }

    /*
    更新支付的金额
     */
    public void updateAmountView() {
        // ids is cleared first so unchecked rows drop out. Example: rows showing 120.5 and 30 with
        // only the first checked give c = 120.5 and ge = 150.5; the amount shows "120.5", and the
        // pay button stays visible because ge > 0.
        ids.clear();
        float c = 0;                // 选中款项的金额合计
        float ge = 0;               // 全部款项的金额合计
        for (int i = 0; i < items.getChildCount(); i++) {
            FeeToBePaidItem item = (FeeToBePaidItem) items.getChildAt(i);
            if (item.checkbox.isChecked()) {
                String j = item.hej.getText().toString();
                c += PublicUtil.cnFt(j);
                
                // A checked row contributes every id in its own costs array, so one row can stand
                // for several charges.
                JSONArray costs = item.object.getJSONArray("costs");
                for (int j1 = 0; j1 < costs.size(); j1++) {
                    JSONObject object = costs.getJSONObject(j1);
                    ids.add(object.getString("id"));
                }
            }
            ge += PublicUtil.cnFt(item.hej.getText().toString());
        }
        amount.setText("" + c);
        // With nothing owed the message is shown instead. INVISIBLE still keeps the button's space
        // in the layout.
        if (ge > 0) {
            msg.setVisibility(View.GONE);
            outPayment.setVisibility(View.VISIBLE);
        } else {
            msg.setVisibility(View.VISIBLE);
            outPayment.setVisibility(View.INVISIBLE);
        }
    }

    void outPayment() {

        // Payment only starts when at least one checked row has supplied ids, as checked by
        // PublicUtil.ckLt.
        if (PublicUtil.ckLt(ids)) {

            JSONObject pay = new JSONObject();
            pay.put("detail", "物业费");
            pay.put("price", amount.getText().toString());
            // ArrayList.toString gives a bracketed list, for example "[7, 9]" for two ids.
            pay.put("value", ids.toString());
            pay.put("origin", "wuy");

            PublicUtil.logd("object: " + pay.toJSONString());
            Intent intent = new Intent(context, PaymentActivity_.class);
            intent.putExtra("data", pay.toJSONString());
            startActivityForResult(intent, 1036);
        } else {
            PublicUtil.toast(context, "请选择要交的款项");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1024 result from this payment request triggers the reload.
        if (1036 == requestCode && 1024 == resultCode) {
            reloadData = true;
            items.removeAllViews();
            loadCostsUnpaid();
        }
    }

    @Override
    public void onBackPressed() {
        left();
    }

    void left() {
        Intent intent = new Intent();
        intent.putExtra("reload", reloadData);
        // Always returns 1024 with the reload flag, whether or not anything was paid.
        setResult(1024, intent);
        finish();
    }

}
