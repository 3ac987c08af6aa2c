/*
 * Form screen for publishing a neighbor post with a category, title, description, up to eight
 * images, start and end places and a comment switch. loadNeighborType fetches the categories,
 * keeps those matching the intent's "type" extra and selects the first; outType changes the
 * selection through yourChoice. Images live in imageArray, showImage redraws them plus an add
 * tile, and the callback and onActivityResult edit imageArray and keep maxNum at 8 minus its size.
 * outSubmit uploads the images one at a time, collecting keys in uploadImageArray, and calls
 * itself again until every image has a key. It then posts neighbor_carpool_create, sets a result
 * code and finishes. The no-argument onCreate needs the view fields to be bound before it is
 * called.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.R;
import com.melmenia.www.item.ImageItem;
import com.melmenia.www.item.ImageItem_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OssUtils;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.view.ChoseImageView;
import com.melmenia.www.view.ChoseImageView_;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import fj.edittextcount.lib.FJEditTextCount;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

public class NeighborSend1Activity extends BaseActivity {
    /***
     * 传递数据
     */
    Intent intent;

    /**
     * Holds this activity; it is assigned in onCreate and used for dialogs, toasts and building
     * image tiles.
     */
    Context context;

    LinearLayout outType;
    TextView type;

    EditText title;
    FJEditTextCount description;

    /**
     * Container for the image tiles; showImage clears and refills it on every change.
     */
    FlexboxLayout items;
    /***
     * 最大选择图片数量
     */
    int maxNum = 8;
    /***
     * 选择图片位置
     */
    String origin = "";
    /***
     * 分类
     */
    JSONArray typeArray = new JSONArray();
    /**
     * Its checked state becomes comment_allow "1" or "0" in the submit request.
     */
    Switch openComment;
    //更多
    LinearLayout outMore;

    //选择图片
    JSONArray imageArray = new JSONArray();
    /**
     * imageArray plus one trailing entry whose origin is "add"; it is rebuilt from scratch by
     * showImage and only drives the tiles.
     */
    JSONArray showImageArray = new JSONArray();
    //已上传图片的 key
    JSONArray uploadImageArray = new JSONArray();
    //更多图片返回
    private final CallBack callBack = (item) -> {
        // Tiles call back with the item they were built from: "add" opens the multi-image picker
        // for the free slots, and "del" removes the image whose path matches.
        String origin = item.getString("origin");
        if ("add".equals(origin)) {
            // With eight images maxNum is 0, so tapping the add tile does nothing.
            if(maxNum > 0) {
                PublicUtil.choseImageMultiple(this, maxNum);
            }
        }
        else if ("del".equals(origin)) {
            for(int i = 0; i < imageArray.size(); i++) {
                // Only the first image with a matching path is removed, because the method returns
                // right after it.
                if(imageArray.getJSONObject(i).getString("path").equals(item.getString("path"))){
                    PublicUtil.logd("移除数据");
                    imageArray = imageArray.fluentRemove(i);
                    // The free slots are recomputed from the new size; with three images, removing
                    // one leaves two and maxNum becomes 6.
                    maxNum = 8 - imageArray.size();
                    showImage();
                    return;
                }
            }
        }
    };

    /**
     * Called once the view fields are bound; every later step reads those fields.
     */
    void onCreate() {
        context = this;
        intent = getIntent();

        QuanStatic.dataHelper = DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        // imageArray is empty here, so only the add tile is drawn.
        showImage();
        //动态加载资源
        loadNeighborType();
    }

    //选择类型
    int yourChoice = 0;
    /**
     * yourChoice changes only when 确定 is pressed. outSubmit reads yourChoice, not the
     * text shown in type.
     */
    void outType(){
        // The tapped item is held in this one-element array, which the listener below can change;
        // closing the dialog without 确定 leaves yourChoice unchanged.
        final int[] picked = {yourChoice};
        String[] items = new String[typeArray.size()];
        for (int i = 0; i < typeArray.size(); i++) {
            items[i] = typeArray.getJSONObject(i).getString("name");
        }

        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("选择信息类别");
        // 第二个参数是默认选项，即当前选中的类别
        singleChoiceDialog.setSingleChoiceItems(items, yourChoice,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    picked[0] = which;
                }
            });
        singleChoiceDialog.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    yourChoice = picked[0];
                    // The choice comes from a tapped item or from the old yourChoice, so this
                    // check guards against -1 before the label is set.
                    if (yourChoice != -1) {
                        type.setText(items[yourChoice]);
                    }
                }
            });
        singleChoiceDialog.show();
    }

    //动态加载资源
    void loadNeighborType(){
        // The waiting dialog is dismissed only inside the success callback below.
        PublicUtil.showWaitingDialog(context);
        TreeMap treeMap = new TreeMap<>();
        treeMap.put("_cmd", "neighbor_type");
        OkHttpUtil.syncData(this, "neighborType", treeMap, (data)->{
            JSONArray array = data.getJSONArray("data");
            for(int i = 0; i < array.size(); i++){
                JSONObject item = array.getJSONObject(i);
                // A category is kept only when PublicUtil.ckInStr accepts the intent's "type"
                // extra together with the item's type.
                boolean bool = PublicUtil.ckInStr(intent.getStringExtra("type"), item.getString("type"));
                if(bool) {
                    typeArray.add(item);
                }
            }

            // The first kept category becomes the selection and its name is shown.
            yourChoice = 0;
            type.setText(typeArray.getJSONObject(yourChoice).getString("name"));
            // With a single category there is nothing to choose, so the category row is hidden.
            if(typeArray.size() == 1){
                outType.setVisibility(View.GONE);
            }

            PublicUtil.dismissWaitingDialog();
        });
    }

    //发表
    void outSubmit(){
        // Only the start and end place names are required; the title, description and coordinates
        // are not checked.
        if(begin_name.getText().toString().equals("") || end_name.getText().toString().equals("")){
            PublicUtil.toast(NeighborSend1Activity.this, "出发地和目的地不能为空");
            return;
        }

        // outSubmit re-enters once per uploaded image, so the dialog is shown only if it is not
        // already visible.
        if(!PublicUtil.progressDialog.isShowing()) {
            PublicUtil.logd("显示等待层");
            PublicUtil.showWaitingDialog(context);
        }

        //上传照片
        if(uploadImageArray.size() < imageArray.size()){
            // The next image to upload is the one at index uploadImageArray.size(); with three
            // images the uploads go to index 0, 1 and 2, each followed by another outSubmit call.
            OssUtils.uploadOssFile(this, "uploadImage", new File(imageArray.getJSONObject(uploadImageArray.size()).getString("path")), "neighbor", (data)-> {
                uploadImageArray.add(data.getString("key"));
                outSubmit();
            });
            // Returning here delays the post until the last upload's callback finds the two arrays
            // the same size.
            return;
        }

        TreeMap treeMap = new TreeMap<>();
        treeMap.put("_cmd", "neighbor_carpool_create");
        treeMap.put("title", title.getText().toString());
        // The category is taken from yourChoice, not from the text shown in the type label.
        treeMap.put("type", typeArray.getJSONObject(yourChoice).getString("type"));

        treeMap.put("description", description.getText().toString());
        treeMap.put("start_name", begin_name.getText().toString());
        treeMap.put("start_lng", begin_lon.getText().toString());
        treeMap.put("start_lat", begin_lat.getText().toString());

        treeMap.put("end_name", end_name.getText().toString());
        treeMap.put("end_lng", end_lon.getText().toString());
        treeMap.put("end_lat", end_lat.getText().toString());

        if(uploadImageArray.size() > 0) {
            // The image keys are sent as the string form of the JSON array, and the field is left
            // out when there are no images.
            treeMap.put("images", uploadImageArray.toString());
        }

        if(openComment.isChecked()) {
            treeMap.put("comment_allow", "1");
        } else {
            treeMap.put("comment_allow", "0");
        }

        OkHttpUtil.syncData(this, "submit", treeMap, (data)->{
            PublicUtil.dismissWaitingDialog();
            PublicUtil.toast(context, "发布成功");
            //返回带有参数
            Intent intent = new Intent();
            // The result code is the category index plus one, so the first category gives 1 and
            // the code is never 0, the value of RESULT_CANCELED.
            setResult(yourChoice + 1, intent);
            left();
        });
    }

    //显示图片
    public void showImage(){
        try {
            // Every redraw removes all tiles and rebuilds them from imageArray, so the tiles
            // always match the current list.
            items.removeAllViews();
            showImageArray.clear();
            showImageArray.addAll(imageArray);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("origin", "add");
            // The add tile is always last, even when maxNum is 0.
            showImageArray.add(jsonObject);
            for (int i = 0; i < showImageArray.size(); i++) {
                JSONObject item = showImageArray.getJSONObject(i);

                if (!item.getString("origin").equals("add")) {
                    ImageItem imageView = ImageItem_.build(context);
                    // Marks each image tile as deletable before it is built.
                    item.put("del", true);
                    imageView.initView(context, item, callBack);
                    items.addView(imageView);
                } else {
                    ChoseImageView choseImageView = ChoseImageView_.build(context);
                    choseImageView.initView(context, item, callBack);
                    items.addView(choseImageView);
                }
            }
        } catch (Exception e) {
            // An exception is only printed, so the container can be left with only part of its
            // tiles.
            e.printStackTrace();
        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 188 is treated as the image picker's reply; results are added only when it
        // comes back with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // 188: 图片选择请求码
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            //加入数据
            for(int i = 0; i < list.size(); i++) {
                // Each picked file becomes an entry with origin "image" and its path, which the
                // "del" callback later matches on.
                JSONObject object = new JSONObject();
                object.put("origin", "image");
                object.put("path", list.get(i).getPath());
                imageArray.add(object);
            }

            //重新计算数量
            maxNum = 8 - imageArray.size();
            //显示拿到的图片
            showImage();
        }
        //起点回调处理
        if (requestCode == 101 && data != null) {
            //返回的地址
            String address = data.getStringExtra("address");
            // The result code is not checked here, so any reply that carries data fills the start
            // fields.
            String lon = data.getStringExtra("lon");
            String lat = data.getStringExtra("lat");

            // The coordinates go into the edit fields that outSubmit sends as start_lng and
            // start_lat.
            begin_name.setText(address);
            begin_lon.setText(lon);
            begin_lat.setText(lat);
        }
        //目的地回调处理
        if (requestCode == 102 && data != null) {
            //返回的地址
            String address = data.getStringExtra("address");
            // The end-place reply is handled the same way as the start place, but for request 102.
            String lon = data.getStringExtra("lon");
            String lat = data.getStringExtra("lat");

            end_name.setText(address);
            end_lon.setText(lon);
            end_lat.setText(lat);
        }
    }

    /**
     * Filled from the map search reply for request 101 and read by outSubmit.
     */
    TextView begin_name;
    EditText begin_lon;
    EditText begin_lat;

    void begin_name() {
        // Opens the map search with request 101; onActivityResult puts its reply into the begin
        // fields.
        startActivityForResult(new Intent(this, SearchMapActivity.class), 101);
    }

    TextView end_name;
    EditText end_lon;
    EditText end_lat;

    void end_name() {
        // Request 102 sends the map search reply to the end fields instead.
        startActivityForResult(new Intent(this, SearchMapActivity.class), 102);
    }

    //返回
    void left() {
        finish();
    }
}
