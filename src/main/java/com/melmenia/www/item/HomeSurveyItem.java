/*
 * Shows a survey's title and date and, on tap, opens either SurveySucrActivity_ or
 * SurverResultActivity_ with the survey passed as a JSON string under "data". initView must come
 * after view binding, and its context must be an IndexActivity, because it is cast and kept for
 * starting screens. An entry already answered goes straight to the result screen. Otherwise a
 * waiting dialog is shown and the detail is fetched. The callback closes the dialog and picks the
 * screen from the fetched detail.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.SurverResultActivity_;
import com.melmenia.www.activity.SurveySucrActivity_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;

import java.util.TreeMap;

public class HomeSurveyItem extends LinearLayout {
    Context context;
    IndexActivity activity;
    TextView title;
    TextView date;
    JSONObject object;

    public HomeSurveyItem(Context context) {
        super(context);
    }


    public void initView(Context context, JSONObject jsonObject) {
        this.context = context;
        this.object = jsonObject;
        activity = (IndexActivity) context;
        title.setText(object.getString("title"));
        // Only the first ten characters of created_at are shown.
        date.setText(object.getString("created_at").substring(0,10));
    }

    void outItem() {
        if (object.getIntValue("answered") == 0) {
            loadData();
        } else {
            jumpSurverResult(object);
        }
    }

    void loadData() {
        PublicUtil.showWaitingDialog(context);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "index_council_survey_detail");
        params.put("id", object.getString("id"));
        // The "origin" tag comes back in the response's origin field, and the callback checks it
        // before doing anything else.
        OkHttpUtil.syncData(activity, "origin", params, callBack);
    }
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject jsonObject) {
            String origin = jsonObject.getString("origin");
            PublicUtil.dismissWaitingDialog();
            if ("origin".equals(origin)) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The answered flag is read again from the fetched detail rather than the list
                // entry, and that detail is what the chosen screen receives.
                if (data.getIntValue("answered") == 0) {
                    jumpSurveySucr(data);
                } else {
                    jumpSurverResult(data);
                }
            }
        }
    };

    public void jumpSurveySucr(JSONObject data) {
        Intent intent = new Intent(context, SurveySucrActivity_.class);
        intent.putExtra("data", data.toJSONString());
        activity.startActivity(intent);
    }

    public void jumpSurverResult(JSONObject data) {
        Intent intent = new Intent(context, SurverResultActivity_.class);
        intent.putExtra("data", data.toJSONString());
        activity.startActivity(intent);
    }
}
