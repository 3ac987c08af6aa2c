/*
 * Shows one lost-item post and its messages. onCreate sets up the comment list and calls loadData,
 * which fetches the post by the "id" Intent extra and fills the text views, up to three images and
 * the comments in one callback. text_xxly toggles a compose row through isfasong and reloads the
 * post after a successful submit. text_dhlx confirms and dials the stored number, and img1..img3
 * open a full-screen PopupWindow preview that onDestroy dismisses. The view fields are
 * package-private and unassigned in this class, so whatever binds them must do so before
 * onCreate() runs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NewCommentAdapter;
import com.melmenia.www.model.NewCommentModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.SharedPreferencesUtils;

import fj.edittextcount.lib.FJEditTextCount;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LostIndexDetailActivity extends BaseActivity {
    //主楼
    TextView  name;
    TextView  mobile;
    TextView  position;
    TextView  lost_time;
    TextView  type_name;
    TextView  lost_details;//内容
    TextView  text_xxly;//信息留言
    TextView  text_dhlx;//电话联系
    LinearLayout  yishi1;//一二图
    LinearLayout  yishi2;//二三图
    ImageView img1;
    ImageView img2;
    ImageView  img3;
    RecyclerView commentRecly;
    LinearLayout twobutton;//否是自己
    LinearLayout laysub;
    FJEditTextCount commentsub;
    //适配器
    private NewCommentAdapter newCommentAdapter;
    /**
     * Shared with newCommentAdapter: loadData clears and refills this same list and then calls
     * notifyDataSetChanged, so it must not be replaced with a new instance.
     */
    private List<NewCommentModel> newCommentList=new ArrayList<NewCommentModel>();
    //图片
    private String img1url;
    private String img2url;
    private String img3url;
    /**
     * Number from the last loadData response, used by text_dhlx to build the tel: URI.
     */
    private String phone;
    //pop
    private PopupWindow mPopWindow ;
    Intent intent;




    /**
     * 0 while the compose row is hidden and 1 while it is shown; text_xxly switches between the
     * two.
     */
    private int isfasong=0;
    Context context;

    /**
     * Entry point, called once the view fields are bound; commentRecly is dereferenced here, so it
     * must already be non-null.
     */
    void onCreate(){
        context=this;
        intent=getIntent();
        //初始化数据库
        QuanStatic.dataHelper= DBHelper.getHelper(context);
        LinearLayout layBar=findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this,layBar);
        //设置RecycleView的布局
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        commentRecly.setLayoutManager(linearLayoutManager);
        //设置适配器
        newCommentAdapter=new NewCommentAdapter(newCommentList,this);
        commentRecly.setAdapter(newCommentAdapter);
        loadData();
    }
    void  loadData(){
        TreeMap<String,String>params=new TreeMap<>();
        params.put("_cmd", "lost_lost_detail");
        // The id comes from the launching Intent; text_xxly reuses the same extra when posting a
        // message.
        params.put("id", intent.getStringExtra("id"));
        // All view updates happen inside this callback, and phone and the image URLs keep their
        // previous values until it runs.
        OkHttpUtil.syncData(this, "origin", params, (JSONObject args) -> {
            JSONObject jsonObject = args.getJSONObject("data");
            name.setText(jsonObject.getString("username"));
            mobile.setText(jsonObject.getString("mobile"));
            phone=jsonObject.getString("mobile");
            position.setText(jsonObject.getString("position"));
            lost_time.setText(jsonObject.getString("created_at"));
            type_name.setText(jsonObject.getString("name"));
            lost_details.setText(jsonObject.getString("details"));

            // An empty array hides both image rows. Sizes 1, 2 and 3 fill img1..img3 in order and
            // record their URLs for the preview popup; a longer list shows its first three.
            JSONArray jsonArray=jsonObject.getJSONArray("images");
            if(jsonArray.size()==0){
                yishi1.setVisibility(View.GONE);
                yishi2.setVisibility(View.GONE);
            }else{
                yishi1.setVisibility(View.VISIBLE);
                yishi2.setVisibility(View.VISIBLE);
                if(jsonArray.size()==1){
                    Glide.with(context).load(jsonArray.get(0)).into(img1);
                    img1url=jsonArray.get(0).toString();
                }else if(jsonArray.size()==2){
                    Glide.with(context).load(jsonArray.get(0)).into(img1);
                    Glide.with(context).load(jsonArray.get(1)).into(img2);
                    img1url=jsonArray.get(0).toString();
                    img2url=jsonArray.get(1).toString();
                }else{
                    Glide.with(context).load(jsonArray.get(0)).into(img1);
                    Glide.with(context).load(jsonArray.get(1)).into(img2);
                    Glide.with(context).load(jsonArray.get(2)).into(img3);
                    img1url=jsonArray.get(0).toString();
                    img2url=jsonArray.get(1).toString();
                    img3url=jsonArray.get(2).toString();
                }
            }

            //重新加载时先清空已有留言
            newCommentList.clear();
            // Number saved under new_mobile, defaulting to an empty string. When it equals the
            // post's mobile the twobutton row is hidden, otherwise it is shown; both branches then
            // rebuild the comment list identically.
            String tel=(String) SharedPreferencesUtils.getParam(LostIndexDetailActivity.this,"new_mobile","");
            if((jsonObject.getString("mobile")).equals(tel)){
                twobutton.setVisibility(View.GONE);
                JSONArray jsonArray1=jsonObject.getJSONArray("comment");
                // Comments are added in array order with their id, created_at and text. For
                // example, a two-element array adds two models, and then one notifyDataSetChanged
                // redraws the list.
                for(int i=0;i<jsonArray1.size();i++){
                    int id=jsonArray1.getJSONObject(i).getIntValue("id");
                    String createdAt=jsonArray1.getJSONObject(i).getString("created_at");
                    String comment=jsonArray1.getJSONObject(i).getString("comment");
                    NewCommentModel newCommentModel=new NewCommentModel(id,createdAt,comment);
                    newCommentList.add(newCommentModel);
                }
                newCommentAdapter.notifyDataSetChanged();

            }else{
                twobutton.setVisibility(View.VISIBLE);
                JSONArray jsonArray1=jsonObject.getJSONArray("comment");
                for(int i=0;i<jsonArray1.size();i++){
                    int id=jsonArray1.getJSONObject(i).getIntValue("id");
                    String createdAt=jsonArray1.getJSONObject(i).getString("created_at");
                    String comment=jsonArray1.getJSONObject(i).getString("comment");
                    NewCommentModel newCommentModel=new NewCommentModel(id,createdAt,comment);
                    newCommentList.add(newCommentModel);
                }
                newCommentAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Two-step button: the first tap opens and empties the input, and the second tap validates and
     * posts.
     */
    void text_xxly(){
        if(isfasong==0){
            text_xxly.setText("发送信息");
            laysub.setVisibility(View.VISIBLE);
            isfasong=1;
            commentsub.setText("");
        }else if(isfasong==1){
            // Only the exact empty string is rejected; whitespace-only text is still posted.
            if(commentsub.getText().toString().equals("")){
                PublicUtil.toast(LostIndexDetailActivity.this,"信息不能为空");
            }else{
                TreeMap params=new TreeMap();
                params.put("_cmd", "lost_lost_comment_create");
                params.put("id", intent.getStringExtra("id"));
                params.put("comment",commentsub.getText());
                OkHttpUtil.syncData(LostIndexDetailActivity.this, "origin", params, (JSONObject args) -> {
                    // code is compared as the string "1". On success the row closes, isfasong
                    // returns to 0 and loadData refetches, and its clear() keeps old comments from
                    // being duplicated. On failure isfasong stays 1, so the typed text remains for
                    // another try.
                    if(args.getString("code").equals("1")){
                        PublicUtil.toast(LostIndexDetailActivity.this,"提交成功");
                        text_xxly.setText("信息留言");
                        laysub.setVisibility(View.GONE);
                        isfasong=0;
                        loadData();
                    }else{
                        PublicUtil.toast(LostIndexDetailActivity.this,"提交失败");
                    }
                });
            }
        }
    }
    void text_dhlx(){
        //调用电话
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The title reads the name view, so it shows whatever loadData last wrote there.
        builder.title("确定要拨打"+name.getText().toString()+"电话?");
        builder.content("产生的通讯录费由运营商收取");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //检查权限问题
                if (ContextCompat.checkSelfPermission(LostIndexDetailActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without CALL_PHONE the handler requests it with request code 1 and returns
                    // without dialing, so a call is placed only by a confirmation made after the
                    // grant.
                    ActivityCompat.requestPermissions(LostIndexDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // ACTION_CALL dials directly instead of opening the dialer, which is why the
                // permission check must come first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        final MaterialDialog builder1 = builder.build();
        builder1.show();
    }


    /**
     * Each image handler previews the URL loadData stored for that slot.
     */
    void  img1(){
        //多图片预览框
        showPopupWindow(img1url);
    }
    void  img2(){
        //多图片预览框
        showPopupWindow(img2url);
    }
    void  img3(){
        //多图片预览框
        showPopupWindow(img3url);
    }

    private void showPopupWindow(String img) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout_img, null);
        // -1 is MATCH_PARENT for both sizes, so the preview covers the screen; the true argument
        // makes it focusable at creation.
        mPopWindow = new PopupWindow(contentView,-1,-1, true);
        ImageView imageView=(ImageView) contentView.findViewById(R.id.pop_img);
        // With outside touches turned off below, tapping the image is how this code closes the
        // preview.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        Glide.with(this).load(img).into(imageView);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Top-bar back view; closing the screen here also triggers onDestroy's popup cleanup.
     */
    void left(){
        finish();
    };

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
