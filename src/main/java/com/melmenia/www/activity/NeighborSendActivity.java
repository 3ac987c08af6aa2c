/*
 * Lets the user compose a neighbor post with a title, a description, a type from a server list,
 * images picked in batches and a comment switch, then publishes it. The no-arg onCreate runs after
 * view binding, draws the image grid and loads the types. Picks and deletions update imageArray
 * and maxNum, then redraw through showImage. outSubmit uploads one image per call, re-entering
 * itself from each upload callback. Once every image has a key it sends the create request and
 * finishes with the chosen type index plus one as result code.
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

public class NeighborSendActivity extends BaseActivity {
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
     * Free slots out of 8, always reset to 8 minus imageArray.size(); with 6 images it is 2, the
     * limit handed to the chooser.
     */
    int maxNum = 8;
    String origin = "";
    /**
     * Types kept by loadNeighborType's filter, in dialog order, so yourChoice is a direct index
     * into it.
     */
    JSONArray typeArray = new JSONArray();
    /**
     * Picked local images as {"origin":"image","path":...}; deletion matches on path.
     */
    JSONArray imageArray = new JSONArray();
    /**
     * imageArray's entries plus a trailing {"origin":"add"} entry, rebuilt on each showImage.
     */
    JSONArray showImageArray = new JSONArray();
    /**
     * Upload keys in imageArray order; its size doubles as the index of the next image to send.
     */
    JSONArray uploadImageArray = new JSONArray();

    /**
     * Called once views are bound; showImage draws the add tile before the type request answers.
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
     * typeArray index of the chosen type, used for the "type" parameter and the result code.
     */
    int yourChoice = 0;

    /**
     * Taps in the list are held until "确定", which then sets yourChoice and the type label.
     */
    void outType() {
        // Built in typeArray order so dialog positions and typeArray indexes match.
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
     * Fetches types and keeps entries where PublicUtil.ckInStr(the intent's "type" extra, the
     * entry's "type") is true; the callback closes the waiting dialog.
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
            // Defaults to the first kept type, which is also where the dialog starts.
            yourChoice = 0;
            type.setText(typeArray.getJSONObject(0).getString("name"));
            // A single type leaves no choice, so the row opening the dialog is hidden.
            if (typeArray.size() == 1) {
                outType.setVisibility(View.GONE);
            }
            PublicUtil.dismissWaitingDialog();
        });
    }

    /**
     * Each upload callback calls this again: with 2 images, calls one and two send index 0 and 1,
     * and the third, with 2 keys, builds the create request.
     */
    void outSubmit() {
        // Keeps re-entrant calls from opening a second waiting dialog.
        if (!PublicUtil.progressDialog.isShowing()) {
            PublicUtil.logd("显示等待层");
            PublicUtil.showWaitingDialog(context);

        }
        if (uploadImageArray.size() < imageArray.size()) {
            // Sends the image at uploadImageArray.size(), the first without a key.
            OssUtils.uploadOssFile(this, "uploadImage", new File(imageArray.getJSONObject(uploadImageArray.size()).getString("path")), "neighbor", data -> {
                uploadImageArray.add(data.getString("key"));
                outSubmit();
            });
            // Later calls continue once this upload's key is stored.
            return;
        }
        TreeMap params = new TreeMap<>();
        params.put("_cmd", "neighbor_help_create");
        params.put("title", title.getText().toString());
        params.put("type", typeArray.getJSONObject(yourChoice).getString("type"));
        params.put("description", description.getText().toString());
        // Sent only when keys exist, as the key array's JSON text.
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
            // Index 0 yields 1, Activity.RESULT_FIRST_USER, above RESULT_CANCELED (0).
            setResult(yourChoice + 1, intent);
            left();
        });
    }

    /**
     * Tile taps: "add" opens the chooser for up to maxNum images, "del" removes the first image
     * with the tapped path.
     */
    private CallBack callBack = jsonObject -> {
        String origin = jsonObject.getString("origin");
        if ("add".equals(origin)) {
            if (maxNum > 0) {
                PublicUtil.choseImageMultiple(this, maxNum);
            }
            // With all 8 slots full the chooser stays closed and a toast explains the limit.
            if (maxNum == 0) {
                PublicUtil.toast(this, "最多只能上传8张图片");
            }
        } else if ("del".equals(origin)) {
            for (int i = 0; i < imageArray.size(); i++) {
                if (imageArray.getJSONObject(i).getString("path").equals(jsonObject.getString("path"))) {
                    PublicUtil.logd("移除数据");
                    // fluentRemove's returned array is stored back before maxNum and the grid are
                    // redone.
                    imageArray = imageArray.fluentRemove(i);
                    maxNum = 8 - imageArray.size();
                    showImage();
                    // Stops at the first match, so one tap removes one entry even when paths
                    // repeat.
                    return;
                }
            }
        }
    };

    /**
     * Redraws the grid fully: an ImageItem flagged deletable per image, then the add tile last. An
     * exception is printed and the grid stays partly drawn.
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
        // Acts only on a successful image-chooser return.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            //添加图片
            for (int i = 0; i < selectList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("origin", "image");
                object.put("path", selectList.get(i).getPath());
                imageArray.add(object);
            }
            // 5 images held plus 2 picked give 7, so 1 slot remains.
            maxNum = 8 - imageArray.size();
            showImage();
        }
    }

    /**
     * Used by the back control and after a successful submit.
     */
    void left() {
        finish();
    }
}
