package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.TreeMap;

@EActivity(R.layout.activity_address_sucr)
public class AddressSucrActivity extends BaseActivity {
    Context context;

    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.realname)
    EditText realname;
    @ViewById(R.id.mobile)
    EditText mobile;
    @ViewById(R.id.houseName)
    TextView houseName;
    @ViewById(R.id.is_default)
    Switch is_default;
    @ViewById(R.id.address)
    EditText address;
    @ViewById(R.id.right)
    LinearLayout right;

    JSONObject house;
    JSONObject data;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper= DBHelper.getHelper(this);
        LinearLayout outBar = (LinearLayout)this.findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this,outBar);

        Intent intent = getIntent();
        if (intent!= null) {
            String origin = intent.getStringExtra("origin");
            this.house = JSONObject.parseObject(intent.getStringExtra("house"));
            // The "house" extra is required in both modes. Its "id" is also sent as house_id on
            // submit.
            houseName.setText("房屋信息: "+this.house.getString("name_long"));

            // Only edit mode fills data and shows the delete button. In add mode data stays null,
            // and outSubmit uses that to choose between the add and edit commands.
            if ("edit".equals(origin)) {
                this.title.setText("修改地址");
                this.right.setVisibility(View.VISIBLE);
                PublicUtil.logd("data: "+intent.getStringExtra("data"));
                this.data = JSONObject.parseObject(intent.getStringExtra("data"));
                this.realname.setText(this.data.getString("realname"));
                this.mobile.setText(this.data.getString("mobile"));
                this.address.setText(this.data.getString("address"));
                // A missing key reads as 0 through getIntValue, so the switch is on only for a
                // stored non-zero value.
                if (this.data.getIntValue("is_default") == 0)
                    this.is_default.setChecked(false);
                else
                    this.is_default.setChecked(true);
            }
        }
    }

    @Click(R.id.outSubmit)
    void outSubmit() {
        String realname = PublicUtil.cnSt(this.realname.getText().toString());
        String mobile = PublicUtil.cnSt(this.mobile.getText().toString());

        if (!PublicUtil.ckSt(realname)) {
            PublicUtil.toast(context,"姓名不能为空");
        } else if (mobile.length()!= 11) {
            PublicUtil.toast(context,"电话号码不正确");
        } else {
            TreeMap<String,String> treeMap = new TreeMap<String,String>();
            if (this.data == null) {
                treeMap.put("_cmd","usercenter_address_add");
            } else {
                treeMap.put("_cmd","usercenter_address_edit");
                treeMap.put("id",this.data.getString("id"));
            }
            treeMap.put("realname",realname);
            treeMap.put("mobile",mobile);
            treeMap.put("address",this.address.getText().toString());
            treeMap.put("province_id","");
            treeMap.put("city_id","");
            treeMap.put("area_id","");
            treeMap.put("house_id",this.house.getString("id"));
            // This starts as "0" and is overwritten with "1" when the switch is on. Because the
            // TreeMap replaces the entry, the key is always sent exactly once.
            treeMap.put("is_default","0");
            if (this.is_default.isChecked())
                treeMap.put("is_default","1");
            // The "sucrAddress" tag comes back as "origin" and picks the toast in the callback.
            OkHttpUtil.syncData(this,"sucrAddress",treeMap,callBack);
        }
    }

    @Click(R.id.right)
    void right() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("删除提示");
        builder.content("确定要删除此条地址信息?");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("确定");
        builder.onPositive(new MaterialDialog.SingleButtonCallback(){
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TreeMap<String,String> treeMap = new TreeMap<String,String>();
                treeMap.put("_cmd","usercenter_address_del");
                // This relies on data being set, which happens only in edit mode, the mode that
                // makes this button visible.
                treeMap.put("id",AddressSucrActivity.this.data.getString("id"));

                OkHttpUtil.syncData(AddressSucrActivity.this,"delAddress",treeMap,callBack);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            if (1 == object.getIntValue("code")) {
                String origin = object.getString("origin");
                if ("sucrAddress".equals(origin))
                    PublicUtil.toast(context,"操作成功");
                else if ("delAddress".equals(origin))
                    PublicUtil.toast(context,"地址删除成功");
                // Any success code closes the form with notifyDataSetChanged set to true, whatever
                // the origin. The list therefore reloads after add, edit or delete.
                Intent intent = new Intent();
                intent.putExtra("notifyDataSetChanged",true);
                // AddressActivity reads only the extra, so the result code 1024 itself carries no
                // meaning there.
                setResult(1024,intent);
                finish();
            } else {
                PublicUtil.toast(context,object.getString("msg"));
            }
        }
    };

    @Override
    public void finish () {
        super.finish();
    }

    @Click(R.id.left)
    void left() {
        Intent intent = new Intent();
        // Sending false tells the list not to reload when the form is left without changes.
        intent.putExtra("notifyDataSetChanged",false);
        setResult(1024,intent);
        this.finish();
    }


}
