/*
 * Row view for one address entry. initData reads entry i from the hosting AddressActivity's
 * jsonArray and fills in the name, phone, address and default marker. The avatar shows the name's
 * first character on a rotating color, and outEdit passes the same entry back to the activity as a
 * JSON string.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AddressActivity;
import com.melmenia.www.utils.QuanStatic;

public class AddressItem extends LinearLayout {
    Context context;
    JSONObject object;
    AddressActivity activity;
    AvatarImageView itemAvatar;
    TextView realname;
    TextView mobile;
    TextView address_detail;
    TextView is_default;
    Integer i;
    public AddressItem(Context context){
        super(context);
    }

    public void initData(Context context,Integer i){
        this.i=i;
        this.context=context;
        // The context must be an AddressActivity; otherwise this cast throws ClassCastException.
        activity=(AddressActivity)context;
        object=activity.jsonArray.getJSONObject(i);
        // QuanStatic.indexColor is shared by every row and wraps once it reaches the palette
        // length. With four colors, rows get indexes 0, 1, 2, 3, 0, 1.
        if (QuanStatic.indexColor==AvatarImageView.COLORS.length){
            QuanStatic.indexColor=0;
        }
        // substring(0,1) throws on an empty realname.
        String txt=object.getString("realname").substring(0,1);
        itemAvatar.setTextAndColor(txt,        AvatarImageView.COLORS[QuanStatic.indexColor++]);
        realname.setText(object.getString("realname"));
        mobile.setText(object.getString("mobile"));
        address_detail.setText(object.getString("address_detail"));
        if (object.getIntValue("is_default")==1){
            is_default.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE, unlike GONE, keeps the marker's space reserved, so the row layout stays
            // the same.
            is_default.setVisibility(View.INVISIBLE);
        }
    }

    void outEdit(){
        activity.edit(object.toJSONString());
    }
}
