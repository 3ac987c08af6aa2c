/*
 * Shows the app version and, when the current base URL does not contain the production host name,
 * the URL itself. A long press on the image asks for input, and only an exact match with a fixed
 * string opens a list. That list writes the production or test address into the stored baseUrl row
 * through ORMLite.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melmenia.www.R;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;

public class VersionActivity extends BaseActivity {


    Context context;
    ImageView image;
    TextView version, baseUrl;

    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        LinearLayout bar = (LinearLayout) findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, bar);

        //当前版本
        version.setText("当前版本：V" + PublicUtil.getVersionName(context));
        // The baseUrl label stays empty when the address contains the production host name, so it
        // appears only for other servers.
        if (QuanStatic.BASE_URL.indexOf("api.app.example") == -1) {
            baseUrl.setText(QuanStatic.BASE_URL);
        }
    }

    void left() {
        finish();
    }

    void image() {
        // The dialog title's server label is derived the same way: the first label if the address
        // contains the production host, otherwise the second.
        String shu = QuanStatic.BASE_URL.indexOf("api.app.example") != -1 ? "正式服务器" : "测试服务器";
        new MaterialDialog.Builder(context)
                .title("修改服务器地址(" + shu + ")")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入内置密码", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Any other input closes the dialog without doing anything.
                        if ("PASSWORD_PLACEHOLDER".equals(input.toString())) {
                            choseServer();
                        }
                    }
                }).positiveText("确定").show();

    }


    void choseServer() {
        final String[] mList = new String[]{"正式服务器", "测试服务器"};
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.title("操作");
        builder.items(mList);
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.itemsCallback((dialog, v, position, arg3) -> {
            try {
                // Reads the row with type "def" and code "baseUrl". If no row exists,
                // queryForFirst gives null, setValue throws, and the catch only logs it. The new
                // address is written only to the database; QuanStatic.BASE_URL is not changed
                // here.
                Dao baseModelDao = QuanStatic.dataHelper.getDao(BaseModel.class);
                BaseModel model = (BaseModel) baseModelDao.queryBuilder().where().eq("type", "def").and().eq("code", "baseUrl").queryForFirst();
                if (position == 0) {
                    // Index 0 stores the production address that QuanStatic starts with, and
                    // index 1 stores the fixed test address.
                    model.setValue("https://api.example/");
                } else {
                    model.setValue("http://apitest.app.example/");
                }

                baseModelDao.update(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        builder.build().show();
    }

}
