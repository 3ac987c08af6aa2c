/*
 * Container that fills its FlexboxLayout with children built from a list of JSON objects.
 * initIconTextView adds IconTextItem rows and initImageView adds ImageItem rows. initLockView adds
 * a FaceLockView or a LockItem for each entry. Each child except FaceLockView receives the same
 * callback. items is bound by the generated subclass, so these methods need a view made through
 * FlexboxItem_.build.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.view.FaceLockView;
import com.melmenia.www.view.FaceLockView_;

import java.util.List;

public class FlexboxItem extends LinearLayout {

    FlexboxLayout items;

    public FlexboxItem(Context context) {
        super(context);
    }

    public void initIconTextView(Context context,List<Object> list,CallBack callBack)
    {
        for (int i = 0; i < list.size(); i++) {
            // Every element must be a JSONObject, or the cast throws. Children are appended, so
            // calling an init method twice doubles them.
            JSONObject item=(JSONObject) list.get(i);
            IconTextItem iconTextItem=IconTextItem_.build(context);
            iconTextItem.initView(context,item,callBack);
            items.addView(iconTextItem);
        }
    }

    public void initImageView(Context context,List<Object> list,CallBack callBack)
    {
        for (int i = 0; i < list.size(); i++) {
            JSONObject item=(JSONObject) list.get(i);
            ImageItem imageIem=ImageItem_.build(context);
            imageIem.initView(context,item,callBack);
            items.addView(imageIem);
        }
    }

    public void initLockView(Context context, List<Object> list, CallBack callBack) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject item=(JSONObject) list.get(i);
            // An id of -1 selects FaceLockView, which gets no callback. Any other id, including a
            // missing one that getIntValue reads as 0, gets a LockItem.
            if (-1==item.getIntValue("id")) {
                FaceLockView faceLockView=FaceLockView_.build(context);
                faceLockView.initView(context,item);
                items.addView(faceLockView);
            } else {
                LockItem lockItem=LockItem_.build(context);
                lockItem.initView(context,item,callBack);
                items.addView(lockItem);
            }
        }
    }

}
