/*
 * Loads one work order by the "id" intent extra and shows its fields and its comments. onCreate()
 * stores the intent before loadData reads it; the response callback fills seven text views and
 * appends one ChuLHFItem view per comment to items.
 */
package com.melmenia.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.ChuLHFItem;
import com.melmenia.www.item.ChuLHFItem_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_gong_d_info)
public class GongDInfoActivity extends BaseActivity {

    @ViewById
    TextView title, type, contactName, issuetype, createTime, occurlocation, status;

    @ViewById
    LinearLayout items;

    Context context;

    Intent intent;

    @AfterViews
    void onCreate() {
        // Must be set before loadData, which reads the id extra from it.
        intent = getIntent();
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this,(LinearLayout) findViewById(R.id.outBar));
        loadData();
    }

    void loadData(){

        JSONObject params = new JSONObject();
        params.put("orderId",intent.getStringExtra("id"));
        OkHttpUtil.syncDataGet(this, "fulldetail", QuanStatic.WEBIM_URL+"api/workorders/fulldetail", params, new CallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void slove(JSONObject jsonObject) {
                // Both detail and comments are read from the response's data object.
                JSONObject detail = jsonObject.getJSONObject("data").getJSONObject("detail");
                title.setText(detail.getString("title"));
                // Optional fields go through PublicUtil.cnSt with a default label as the second
                // argument.
                type.setText(PublicUtil.cnSt(detail.getString("type"),"未知"));
                contactName.setText(detail.getString("contactName"));
                createTime.setText(detail.getString("createTime"));
                status.setText(PublicUtil.cnSt(detail.getString("status"),"未处理"));
                occurlocation.setText(PublicUtil.cnSt(detail.getString("occurlocation"),"无位置信息"));
                issuetype.setText(PublicUtil.cnSt(detail.getString("issuetype"),"未知"));

                JSONArray comments = jsonObject.getJSONObject("data").getJSONArray("comments");
                // The loop runs only when PublicUtil.ckLt accepts the array; rows are added in
                // array order and never cleared, so a second loadData adds a second copy.
                if(PublicUtil.ckLt(comments))
                    for (int i=0;i<comments.size();i++){
                        ChuLHFItem chuLHFItem = ChuLHFItem_.build(context);
                        chuLHFItem.initView(context,comments.getJSONObject(i));
                        items.addView(chuLHFItem);
                    }

            }
        });


    }

    @Click
    void left() {
        finish();
    }
}
