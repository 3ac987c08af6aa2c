/*
 * Shows one survey question with its options as a choice group and keeps the chosen option.
 * initView copies the options into entries, hands them to radioGroup, redraws it, then listens for
 * selections. options_id stays empty until a button is selected, then holds that button's index as
 * text, such as "2".
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calroren.androidprojects.compoundbuttongroup.CompoundButtonGroup;

import java.util.ArrayList;
import java.util.List;

public class SurveySucrItem extends LinearLayout {
    TextView question;
    Context context;
    JSONObject object;
    CompoundButtonGroup radioGroup;
    /**
     * Never cleared, so initView must run only once per instance, or the options repeat.
     */
    List<String> entries=new ArrayList<String>();
    public String options_id="";
    public SurveySucrItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object){
        this.context=context;
        this.object=object;
        question.setText(object.getString("question"));
        for(int i=0;i<object.getJSONArray("options").size();i++){
            entries.add(object.getJSONArray("options").getString(i));
        }
        radioGroup.setEntries(entries);
        radioGroup.reDraw();
        radioGroup.setOnButtonSelectedListener(new CompoundButtonGroup.OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int index, String ele, boolean isCheckedFromUser) {
                options_id=""+index;
            }
        });
    }
}
