/*
 * Detail page for one record whose id arrives in the launching Intent's "id" extra. After the
 * subclass binds the views and calls the no-argument onCreate, loadData fetches the record. It
 * fills the text views, stores the phone number, and fills up to three image slots while keeping
 * their URLs. The call label opens a confirm dialog that dials the stored number once CALL_PHONE
 * is granted. Tapping an image opens a popup of the same URL that closes when tapped, and
 * onDestroy dismisses any popup still showing.
 */
package com.melmenia.www.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class FoundIndexDetailActivity extends BaseActivity {
    TextView name;
    TextView username;
    TextView position;
    TextView detail;
    TextView text_dhlx;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    LinearLayout yishi1;
    LinearLayout yishi2;

    private PopupWindow mPopWindow;

    /**
     * Set by loadData. It stays null until the reply arrives, so a dial made before then
     * concatenates to "tel:null".
     */
    private String phone;
    /**
     * Image URLs used by the popup. A slot beyond the length of the returned list stays null.
     */
    private String img1url;
    private String img2url;
    private String img3url;

    Context context;
    Intent intent;

    void onCreate() {
        context = this;
        intent=getIntent();
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        loadData();
    }

    void loadData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("_cmd", "lost_lost_detail");
        // The id is read as a String extra; if the caller put it in under another type, null is
        // sent here.
        map.put("id", intent.getStringExtra("id"));
        // The tag "origin" is not read, since this callback serves only this one request.
        OkHttpUtil.syncData(this, "origin", map, new CallBack() {
            @Override
            public void slove(JSONObject object) {
                // Assumes the reply has a data object holding an images array; the fields are
                // copied straight into the views.
                JSONObject jsonObject = object.getJSONObject("data");
                name.setText(jsonObject.getString("name"));
                username.setText(jsonObject.getString("username"));
                phone = jsonObject.getString("mobile");
                position.setText(jsonObject.getString("position"));
                detail.setText(jsonObject.getString("details"));
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                // An empty list hides both image rows. Sizes 1 to 3 fill img1 to img3 in order and
                // store their URLs for the full-size popup. A size above 3 fills them with the
                // first three images.
                if (jsonArray.size() == 0) {
                    yishi1.setVisibility(View.GONE);
                    yishi2.setVisibility(View.GONE);
                } else {
                    yishi1.setVisibility(View.VISIBLE);
                    yishi2.setVisibility(View.VISIBLE);
                    if (jsonArray.size() == 1) {
                        Glide.with(context).load(jsonArray.get(0)).into(img1);
                        img1url=jsonArray.get(0).toString();
                    } else if (jsonArray.size() == 2) {
                        Glide.with(context).load(jsonArray.get(0)).into(img1);
                        Glide.with(context).load(jsonArray.get(1)).into(img2);
                        img1url=jsonArray.get(0).toString();
                        img2url=jsonArray.get(1).toString();
                    } else {
                        Glide.with(context).load(jsonArray.get(0)).into(img1);
                        Glide.with(context).load(jsonArray.get(1)).into(img2);
                        Glide.with(context).load(jsonArray.get(2)).into(img3);
                        img1url=jsonArray.get(0).toString();
                        img2url=jsonArray.get(1).toString();
                        img3url=jsonArray.get(2).toString();
                    }
                }
            }
        });
    }

    void text_dhlx() {
        // The title quotes the displayed name, but the call itself dials the phone field, not any
        // text from the views.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                .title("确定要拨打" + name.getText().toString() + "电话?")
                .content("产生的通讯录费由运营商收取")
                .negativeText("取消")
                .negativeColor(Color.parseColor("#CCCCCC"))
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // If the permission is missing, the system request opens with request code
                        // 1 and this tap ends without dialing.
                        if (ContextCompat.checkSelfPermission(FoundIndexDetailActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FoundIndexDetailActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    1);
                            // Calling without the permission would throw
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });
        dialog.build().show();
    }

    /**
     * Each handler opens the URL for its own slot. That URL is null when loadData filled fewer
     * slots or has not answered yet.
     */
    void img1() {
        showPopupWindow(img1url);
    }
    void img2() {
        showPopupWindow(img2url);
    }
    void img3() {
        showPopupWindow(img3url);
    }
    /**
     * Builds a new PopupWindow sized MATCH_PARENT on every call and keeps only the latest in
     * mPopWindow, which is the one onDestroy checks. A tap on pop_img closes it.
     */
    private void showPopupWindow(String url) {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuplayout_img, null);
        mPopWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        ImageView img = (ImageView) contentView
                .findViewById(R.id.pop_img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        Glide.with(FoundIndexDetailActivity.this).load(url).into(img);
        // These calls replace the focusable flag given to the constructor with false, so the popup
        // does not take focus.
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
    void left(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the popup's window from outliving the activity it
        // belongs to.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
