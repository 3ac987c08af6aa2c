/*
 * Binds one life-payment record, held as a JSON object, into a row that shows an icon, a fee label
 * and a name, plus an amount for type 1 only, and opens the payment screen when that row is
 * tapped. The subclass LifePayCostRecordItem_ inflates the layout and fills the view fields.
 * initView writes straight into those fields, so it can run only after that binding. outItem
 * relies on the object and activity that initView stored.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.activity.FeeToBePaidActivity_;
import com.melmenia.www.activity.LifePayCostActivity;

public class LifePayCostRecordItem extends LinearLayout {
    Context context;
    LifePayCostActivity activity;
    JSONObject object;

    LinearLayout line;

    ImageView image;
    TextView typeName;
    TextView text;

    LinearLayout outDaijf;
    TextView amount;

    public LifePayCostRecordItem(Context context) {
        super(context);
    }

    /**
     * The context must be a LifePayCostActivity, or the cast throws ClassCastException. Type
     * values other than 1, 2 and 3 leave the icon and label as the layout inflated them.
     */
    public void initView(Context context, JSONObject object){
        this.context = context;
        this.object = object;
        activity = (LifePayCostActivity)context;

        if(object.getIntValue("type") == 1){
            image.setImageResource(R.mipmap.life_pay_cost_wuy);
            typeName.setText("物业费");
            // outDaijf and the amount are made visible only for type 1. Other types leave them at
            // whatever visibility the layout gives them.
            outDaijf.setVisibility(View.VISIBLE);
            amount.setText("￥"+object.getString("costs"));
        }else if(object.getIntValue("type") == 2){
            image.setImageResource(R.mipmap.life_pay_cost_nuanq);
            typeName.setText("暖气费");
        }else if(object.getIntValue("type") == 3){
            image.setImageResource(R.mipmap.life_pay_cost_lightning);
            typeName.setText("电费");
        }
        text.setText(object.getString("name_long"));


        // A missing showLine reads as false, and the divider is then made INVISIBLE, so it still
        // takes its space in the row.
        if(object.getBooleanValue("showLine")){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.INVISIBLE);
        }
    }

    // Only property fees open the payment screen
    void outItem(){
        // The whole record is passed to the payment screen as JSON text. The result comes back to
        // the activity under request code 1037.
        if(object.getIntValue("type") == 1){
            Intent intent = new Intent(context, FeeToBePaidActivity_.class);
            intent.putExtra("data",object.toJSONString());
            activity.startActivityForResult(intent,1037);
        }
    }

}
