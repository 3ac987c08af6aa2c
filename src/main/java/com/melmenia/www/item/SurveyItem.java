/*
 * Shows one survey from SurveyActivity's jsonArray and opens it on click. initView reads the entry
 * at index, writes index back into that same entry, and shows the title, answer count, creation
 * date and a finished or unfinished icon. outItem, wired to the click by SurveyItem_, passes the
 * entry to jumpSurveySucr when answered is 0 and to jumpSurverResult otherwise.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.activity.SurveyActivity;

public class SurveyItem extends LinearLayout {
    TextView name,answered_count,createdAt;
    ImageView image;
    Context context;
    SurveyActivity activity;
    JSONObject object;
    public SurveyItem(Context context) {
        super(context);
    }

    public void initView(Context context, Integer index){
        this.context=context;
        // The context must be a SurveyActivity, or this cast throws ClassCastException.
        activity=(SurveyActivity)context;
        object=activity.jsonArray.getJSONObject(index);
        object.put("index",index);
        name.setText(object.getString("title"));
        answered_count.setText(object.getString("answered_count"));
        // Keeps the first 10 characters, so created_at must be at least 10 characters long, or
        // substring throws.
        createdAt.setText(object.getString("created_at").substring(0,10));
        if(object.getIntValue("answered")==0){image.setImageResource(R.mipmap.not_finish_survey);}
        else{image.setImageResource(R.mipmap.finish_survey);}
    }

    void outItem(){
        if(object.getIntValue("answered")==0){activity.jumpSurveySucr(object);}
        else{activity.jumpSurverResult(object);}
    }
}
