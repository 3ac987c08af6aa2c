/*
 * A lock tile without sizing or throttling. It colors and labels itself from the object, and each
 * tap sends the open-door request directly. updateView shows the server's message and reports
 * success through the CallBack, and reset then restores the label.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundRelativeLayout;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;

import java.util.TreeMap;

public class LockNewItem extends LinearLayout {

    Context context;

    RoundRelativeLayout outItem;
    LinearLayout outUnlock;

    TextView title;


    JSONObject object;
    CallBack callBack;

    public LockNewItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object, CallBack callBack){
        this.context = context;
        this.object = object;
        this.callBack = callBack;

        // An id of 0 gets no color or text. Instead, the view returned by getRootView is made
        // INVISIBLE.
        if(object.getIntValue("id") == 0){
            getRootView().setVisibility(View.INVISIBLE);
        }else{
            outItem.getDelegate().setBackgroundColor(Color.parseColor(object.getString("color")));
            title.setText(object.getString("text"));
        }
    }

    void outItem(){
        // The title is swapped for outUnlock only when the title is showing. A repeated tap during
        // a request still sends another request.
        if(title.getVisibility() == View.VISIBLE){
            title.setVisibility(View.INVISIBLE);
            outUnlock.setVisibility(View.VISIBLE);
        }
        TreeMap<String,Object> treeMap = new TreeMap<String,Object>();
        treeMap.put("_cmd","door_open_door");
        treeMap.put("id", object.getString("id"));
        // The server's reply is handed to updateView, which the subclass posts to the UI thread.
        OkHttpUtil.syncData(context, "origin", treeMap, (jsonObject) -> {
            updateView(jsonObject);
        });
    }

    void updateView(JSONObject jsonObject){
        title.setText(jsonObject.getString("msg"));
        title.setVisibility(View.VISIBLE);
        outUnlock.setVisibility(View.GONE);
        // Any message other than the failure text counts as success and passes this tile's object
        // to callBack.slove.
        if(!jsonObject.getString("msg").equals("开门失败")){
            callBack.slove(object);
        }
        reset();
    }

    void reset(){
        title.setText(object.getString("text"));
    }

}
