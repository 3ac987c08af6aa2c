/*
 * Acts as one picker in a chain of pickers inside HouseChoiceActivity. Tapping it lists the names
 * the activity holds for its level, and the chosen name is written to the label and the shared
 * MenuModel. Levels are keyed in houseData by model.getI() as a string. A pick below the last
 * level fetches the next level's list with the chosen id. While that request runs,
 * activity.isLoadData is 1 and taps only show a loading toast. The callback stores the result
 * under the next key and sets the flag back to 0.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.HouseChoiceActivity;
import com.melmenia.www.model.MenuModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HouseChoiceItem extends LinearLayout {
    Context context;

    TextView text;
    public TextView value;
    LinearLayout outItem;
    public MenuModel model;
    HouseChoiceActivity activity;

    public HouseChoiceItem(Context context) {
        super(context);
    }

    public void initView(Context context, MenuModel model) {
        this.context = context;
        this.model = model;
        text.setText("选择" + model.getText());
    }

    void outItem() {
        List<String> items = new ArrayList<>();
        activity = (HouseChoiceActivity) context;
        if (0 == activity.isLoadData) {
            // For example, level 2 reads key "2". A null array is handled below by looking at the
            // previous picker.
            JSONArray array = activity.houseData.getJSONArray("" + model.getI());
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    items.add(array.getJSONObject(i).getString("name"));
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title(model.getText());
                builder.items(items);
                builder.negativeColor(Color.parseColor("#CCCCCC"));
                builder.itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        value.setText(text.toString());
                        model.setValue(text.toString());
                        activity.restHouseChoiceItemValue(model.getI());
                        JSONObject object = array.getJSONObject(which);
                        // Last level, such as index 3 of 4 entities: the chosen id becomes the
                        // activity's houseId and nothing more is fetched.
                        if (model.getI() == (activity.entities.size() - 1)) {
                            activity.houseId = object.getString("id");
                        } else {
                            getNextData(object.getString("id"));
                        }
                    }
                });
                MaterialDialog dialog = builder.build();
                dialog.show();
            }else{
                // When this level has no list, the previous picker's state decides the message: if
                // it has a value, that value has no entries here; otherwise the user is asked to
                // choose it first.
                HouseChoiceItem item = activity.houseChoiceItems.get(model.getI() - 1);
                if (PublicUtil.ckSt(item.model.getValue())) {
                    PublicUtil.toast(context, item.model.getValue() + item.model.getText() + "暂无" + model.getText());
                } else {
                    PublicUtil.toast(context, "请先选择" + item.model.getText());
                }
            }
        } else {
            PublicUtil.toast(context, "正在加载数据,请稍后...");
        }
    }

    void getNextData(String id) {
        // The flag is raised before the request, so further taps are refused until the callback
        // lowers it.
        activity.isLoadData = 1;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "user_bind_house_next");
        params.put("parent_id", id);
        OkHttpUtil.syncData(activity, "bindHouseNext", params, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject jsonObject) {
            if (1 == jsonObject.getIntValue("code")) {
                String origin = jsonObject.getString("origin");
                if ("bindHouseNext".equals(origin)) {
                    activity.isLoadData = 0;
                    // The list goes under the next level's key; for example, a pick at level 1
                    // fills "2" for the following picker.
                    activity.houseData.put(PublicUtil.cnSt(model.getI() + 1), jsonObject.getJSONArray("data"));
                }
            } else {
                PublicUtil.toast(context, jsonObject.getString("msg"));
            }
        }
    };

}
