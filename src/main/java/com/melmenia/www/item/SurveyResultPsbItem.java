package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.PublicUtil;

public class SurveyResultPsbItem extends LinearLayout {
    TextView option,answer;
    ProgressBar progressBar;
    Context context;
    JSONObject object;
    public SurveyResultPsbItem(Context context) {
        super(context);
    }

    /**
     * count is the total and answer is this option's votes. With a count of 0, the percentage
     * shows 0 rather than a float division that would yield NaN or Infinity.
     */
    public void initView(Context context, JSONObject object){
        this.context=context;
        this.object=object;
        // option number 1, 2, 3... becomes the letter A, B, C...
        String letter=String.valueOf((char)(96+object.getIntValue("i"))).toUpperCase();
        option.setText(letter+"."+object.getString("option"));
        progressBar.setMax(object.getIntValue("count"));
        progressBar.setProgress(object.getIntValue("answer"));
        // For example, an answer of 3 out of a count of 12 gives "25.00".
        String percent=PublicUtil.formateNumber("0.00",object.getFloatValue("count")==0?0f:(object.getFloatValue("answer")/object.getFloatValue("count"))*100);
        answer.setText(object.getString("answer")+"人 ("+percent+"%)" );
    }
}
