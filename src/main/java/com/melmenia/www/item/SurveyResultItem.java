/*
 * Shows one question's results. initView sets the question text, builds one entry per option and
 * adds a SurveyResultPsbItem row for each to items. Every entry uses the question's answered_count
 * as count, so each row compares its own answer against the same total.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SurveyResultItem extends LinearLayout {
    TextView question;
    Context context;
    JSONObject object;
    LinearLayout items;
    public SurveyResultItem(Context context) {
        super(context);
    }
    public void initView(Context context, JSONObject object){
        this.context=context;
        this.object=object;
        question.setText(object.getString("question"));
        JSONArray array=new JSONArray();
        // The answer array must be at least as long as options. For options [Yes, No], answer [3,
        // 1] and answered_count 4, the entries are i 1 with 3 of 4 and i 2 with 1 of 4.
        for(int i=0;i<object.getJSONArray("options").size();i++){
            JSONObject entry=new JSONObject();
            entry.put("i",1+i);
            entry.put("count",object.getString("answered_count"));
            entry.put("option",object.getJSONArray("options").getString(i));
            entry.put("answer",object.getJSONArray("answer").getString(i));
            array.add(entry);
        }
        for(int i=0;i<array.size();i++){
            SurveyResultPsbItem item= SurveyResultPsbItem_.build(context);
            item.initView(context,array.getJSONObject(i));
            items.addView(item);
        }
    }
}
