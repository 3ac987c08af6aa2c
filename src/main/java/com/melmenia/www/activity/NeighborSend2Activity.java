/*
 * Lets the user compose a neighbor post: a title, a description, a type from a server list, images
 * picked in batches and a comment switch, then publishes it. The no-arg onCreate runs once the
 * views are bound, draws the image grid and loads the types. Picks and deletions keep imageArray,
 * maxNum and the grid in step through showImage. On submit, outSubmit uploads one image per call
 * and re-enters itself from each upload callback. Only after the last key does it send the create
 * request, then it finishes with the chosen type index plus one as result code.
 */
package com.melmenia.www.activity;

import android.app.Activity;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import fj.edittextcount.lib.FJEditTextCount;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

public class NeighborSend2Activity extends BaseActivity {
    Context context;
    Intent intent;
    //标题
    EditText title;
    //描述
    FJEditTextCount description;
    //类型
    TextView type;
    //图片
    FlexboxLayout items;
    //是否开启评论
    Switch openComment;
    LinearLayout outMore;
    //类型选择
    LinearLayout outType;
    /**
     * Slots still free out of 8, recomputed as 8 minus imageArray.size() after each pick or
     * delete; e.g. 3 images leave 5, which becomes the chooser's limit.
     */
    int maxNum = 8;
    String origin = "";
    /**
     * Server types kept by the filter in loadNeighborType; its order is the dialog's order, so
     * yourChoice indexes it directly.
     */
    JSONArray typeArray = new JSONArray();
    /**
     * Chosen local images, each {"origin":"image","path":...}; the delete callback finds entries
     * by path.
     */
    JSONArray imageArray = new JSONArray();
    /**
     * Rebuilt by showImage each time: imageArray's entries followed by one {"origin":"add"} entry
     * for the add tile.
     */
    JSONArray showImageArray = new JSONArray();
    /**
     * Keys returned by the uploads, in imageArray order; its size is also the index of the next
     * image to upload.
     */
    JSONArray uploadImageArray = new JSONArray();

    /**
     * Runs after the views are bound, so type, items and outType are usable here; showImage comes
     * first so the add tile shows before the type request returns.
     */
    void onCreate() {
        context = this;
        intent = getIntent();
        QuanStatic.dataHelper = DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        showImage();
        loadNeighborType();
    }

    /**
     * Index into typeArray of the chosen type; sent as "type" on submit and reused for the result
     * code.
     */
    int yourChoice = 0;

    /**
     * A tap in the list is only held by the dialog; yourChoice and the type label change together
     * when "确定" is pressed.
     */
    void outType() {
        // Names are taken in typeArray order, so a dialog position equals a typeArray index.
        String[] items = new String[typeArray.size()];
        for (int i = 0; i < typeArray.size(); i++) {
            items[i] = typeArray.getJSONObject(i).getString("name");
        }
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("选择信息类别");
        // 第二个参数是默认选项
        final int[] picked = {yourChoice};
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
                        if (yourChoice != -1) {
                            type.setText(items[yourChoice]);
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    /**
     * Requests the type list and keeps the entries for which PublicUtil.ckInStr(launching intent's
     * "type" extra, entry's "type") returns true; the waiting dialog is closed in the callback.
     */
    void loadNeighborType() {
        PublicUtil.showWaitingDialog(context);
        TreeMap params = new TreeMap<>();
        params.put("_cmd", "neighbor_type");
        OkHttpUtil.syncData(this, "neighborType", params, data -> {
            JSONArray array = data.getJSONArray("data");
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (PublicUtil.ckInStr(intent.getStringExtra("type"), object.getString("type"))) {
                    typeArray.add(object);
                }
            }
            // The first kept type becomes the default, matching where the dialog starts.
            yourChoice = 0;
            type.setText(typeArray.getJSONObject(0).getString("name"));
            // With one type there is nothing to choose, so the row that opens the dialog is
            // hidden.
            if (typeArray.size() == 1) {
                outType.setVisibility(View.GONE);
            }
            PublicUtil.dismissWaitingDialog();
        });
    }

    /**
     * Re-entered from each upload callback: with 3 images, calls one to three upload index 0, 1
     * and 2, and the fourth call, holding 3 keys, falls through to the create request.
     */
    void outSubmit() {
        // Checked so re-entrant calls reuse the dialog already shown instead of opening another.
        if (!PublicUtil.progressDialog.isShowing()) {
            PublicUtil.logd("显示等待层");
            PublicUtil.showWaitingDialog(context);

        }
        if (uploadImageArray.size() < imageArray.size()) {
            // Uploads the image at position uploadImageArray.size(), the first one that has no key
            // yet.
            OssUtils.uploadOssFile(this, "uploadImage", new File(imageArray.getJSONObject(uploadImageArray.size()).getString("path")), "neighbor", data -> {
                uploadImageArray.add(data.getString("key"));
                outSubmit();
            });
            // The rest runs in a later call, once every image has a key.
            return;
        }
        TreeMap params = new TreeMap<>();
        params.put("_cmd", "neighbor_help_create");
        params.put("title", title.getText().toString());
        params.put("type", typeArray.getJSONObject(yourChoice).getString("type"));
        params.put("description", description.getText().toString());
        // "images" is sent only when at least one key exists, as the JSON text of the key array.
        if (uploadImageArray.size() > 0) {
            params.put("images", uploadImageArray.toString());
        }
        if (openComment.isChecked()) {
            params.put("comment_allow", "1");
        } else {
            params.put("comment_allow", "0");
        }
        OkHttpUtil.syncData(this, "submit", params, data -> {
            PublicUtil.dismissWaitingDialog();
            PublicUtil.toast(context, "发布成功");
            Intent intent = new Intent();
            // The first type gives result code 1, Activity.RESULT_FIRST_USER, above
            // RESULT_CANCELED (0).
            setResult(yourChoice + 1, intent);
            left();
        });
    }

    /**
     * Handles taps from the grid tiles: "add" opens the multi-image chooser limited to maxNum
     * while slots remain, "del" removes the first image whose path matches the tapped one.
     */
    private CallBack callBack = jsonObject -> {
        String origin = jsonObject.getString("origin");
        if ("add".equals(origin)) {
            if (maxNum > 0) {
                PublicUtil.choseImageMultiple(this, maxNum);
            }
        } else if ("del".equals(origin)) {
            for (int i = 0; i < imageArray.size(); i++) {
                if (imageArray.getJSONObject(i).getString("path").equals(jsonObject.getString("path"))) {
                    PublicUtil.logd("移除数据");
                    // fluentRemove returns the array, which is assigned back; maxNum and the grid
                    // are then redone from the new size.
                    imageArray = imageArray.fluentRemove(i);
                    maxNum = 8 - imageArray.size();
                    showImage();
                    // Returning after the first match removes only one entry even if two share a
                    // path.
                    return;
                }
            }
        }
    };

    /**
     * Rebuilds the grid from scratch on every change: one deletable ImageItem per image, then the
     * add tile, always last. An exception is printed and leaves the grid as far as it got.
     */
    public void showImage() {
        try {
            items.removeAllViews();
            showImageArray.clear();
            showImageArray.addAll(imageArray);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("origin", "add");
            showImageArray.add(jsonObject);
            for (int i = 0; i < showImageArray.size(); i++) {
                jsonObject = showImageArray.getJSONObject(i);
                if (!jsonObject.getString("origin").equals("add")) {
                    ImageItem imageItem = ImageItem_.build(context);
                    jsonObject.put("del", true);
                    imageItem.initView(context, jsonObject, callBack);
                    items.addView(imageItem);
                } else {
                    ChoseImageView choseImageView = ChoseImageView_.build(context);
                    choseImageView.initView(context, jsonObject, callBack);
                    items.addView(choseImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the image chooser is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            //添加图片
            for (int i = 0; i < selectList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("origin", "image");
                object.put("path", selectList.get(i).getPath());
                imageArray.add(object);
            }
            // E.g. 2 images held and 3 picked give 5, leaving 3 slots for the next pick.
            maxNum = 8 - imageArray.size();
            showImage();
        }
    }

    /**
     * Reached both from the back control and at the end of a successful submit.
     */
    void left() {
        finish();
    }
}
