/*
 * Lets the user pick a house step by step through six rows labelled from 小区 down to 房间号, then
 * opens BindHouseActivity_ for the chosen house. initMenu builds the rows as HouseChoiceItem views
 * and keeps them in houseChoiceItems in index order. houseData holds per-row data keyed by the row
 * index as a string, and a successful bindHouse reply fills key "0". restHouseChoiceItemValue
 * clears every row after a changed one, and jumpBindHouse sends houseId along with a name joined
 * from each row's shown text.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.HouseChoiceItem;
import com.melmenia.www.item.HouseChoiceItem_;
import com.melmenia.www.model.MenuModel;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 选择房屋号
 */
@EActivity(R.layout.activity_house_choice)
public class HouseChoiceActivity extends BaseActivity {
    Context context;
    @ViewById
    public LinearLayout items;
    /**
     * Set to 1 when the bindHouse request starts and back to 0 only on a successful bindHouse
     * reply, so it stays 1 after a failure.
     */
    public int isLoadData = 0;
    public JSONObject houseData;
    public String ishouse;
    public List<HouseChoiceItem> houseChoiceItems;
    /**
     * Starts empty, so jumpBindHouse shows the "no room chosen" toast until something sets it.
     */
    public String houseId = "";
    public List<MenuModel> entities = new ArrayList<>();

    /**
     * Runs from init_ before any view exists, so both containers are ready by the time initMenu
     * adds rows to houseChoiceItems.
     */
    @AfterInject
    void before() {
        houseData = new JSONObject();
        houseChoiceItems = new ArrayList<>();
    }

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, findViewById(R.id.outBar));
        initMenu();
        getBlockData();
        getIntent();
    }

    void getBlockData() {
        isLoadData = 1;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "user_bind_house");
        params.put("lat", PublicUtil.cnSt(QuanStatic.loc.getLatitude()));
        params.put("lng", PublicUtil.cnSt(QuanStatic.loc.getLongitude()));
        OkHttpUtil.syncData(this, "bindHouse", params, callBack);
    }

    /**
     * Assigned at construction, before getBlockData passes it on. A reply with code 1 and origin
     * "bindHouse" stores its data array as houseData["0"]; a code-1 reply with any other origin is
     * ignored, and any other code shows the reply's msg as a toast.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                if ("bindHouse".equals(object.getString("origin"))) {
                    isLoadData = 0;
                    houseData.put("0", object.getJSONArray("data"));
                }
            } else {
                PublicUtil.toast(context, object.getString("msg"));
            }
        }
    };

    /**
     * 初始化菜单
     */
    void initMenu() {
        MenuModel m = new MenuModel();
        m.setI(0);
        m.setText("小区");
        entities.add(m);
        m = new MenuModel();
        m.setI(1);
        m.setText("分区");
        entities.add(m);
        m = new MenuModel();
        m.setI(2);
        m.setText("楼栋");
        entities.add(m);
        m = new MenuModel();
        m.setI(3);
        m.setText("单元号");
        entities.add(m);
        m = new MenuModel();
        m.setI(4);
        m.setText("楼层");
        entities.add(m);
        m = new MenuModel();
        m.setI(5);
        m.setText("房间号");
        entities.add(m);
        HouseChoiceItem v;
        // Rows are added in model index order, so a row's position in houseChoiceItems equals its
        // model's getI(); restHouseChoiceItemValue relies on this when it keys houseData by
        // position.
        for (int i = 0; i < entities.size(); i++) {
            MenuModel entity = entities.get(i);
            v = HouseChoiceItem_.build(context);
            v.initView(this, entity);
            items.addView(v);
            houseChoiceItems.add(v);
        }
    }

    /**
     * 重置 房屋号码
     */
    public void restHouseChoiceItemValue(int index) {
        HouseChoiceItem houseChoiceItem;
        for (int i = 0; i < houseChoiceItems.size(); i++) {
            houseChoiceItem = houseChoiceItems.get(i);
            // Only rows after the changed one are cleared. With index 2, rows 3, 4 and 5 lose
            // their shown text, value and hidden value, and their houseData entries become null,
            // while rows 0 to 2 keep theirs.
            if (houseChoiceItem.model.getI() > index) {
                houseChoiceItem.value.setText("");
                houseChoiceItem.model.setValue("");
                houseChoiceItem.model.setHideValue("");
                houseData.put(PublicUtil.cnSt(i), null);
            }
        }
    }

    @Click
    void left() {
        finish();
    }

    @Click
    void jumpBindHouse() {
        PublicUtil.logd("houseId: " + houseId);
        if (PublicUtil.ckSt(houseId)) {
            Intent i = new Intent(context, BindHouseActivity_.class);
            i.putExtra("houseId", houseId);
            String houseName = "";
            for (int j = 0; j < houseChoiceItems.size(); j++) {
                // Joins every row's shown text in order, with no separator and empty rows
                // included, to make the name passed to the next screen.
                houseName += houseChoiceItems.get(j).value.getText().toString();
            }
            i.putExtra("houseName", houseName);
            startActivity(i);
        } else {
            PublicUtil.toast(context, "您还没有选择房间号哦");
        }
    }
}
