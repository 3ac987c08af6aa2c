/*
 * Shows the user's face photo, lets them pick a new one and uploads it. onCreate waits for the
 * first layout pass to make the photo area square, then loadData fetches the stored photo. Tapping
 * the area opens an image picker whose cropped result arrives in onActivityResult and is kept in
 * filePath. outSubmit asks for confirmation, and uploadFaceImage compresses that file with Luban,
 * uploads it to OSS under a per-user key and sends the key to the server with door_add_person. A
 * waiting dialog is shown before each request and dismissed from the request's callbacks.
 */
package com.melmenia.www.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OssUtils;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
面部识别
 */

public class FaceActivity extends BaseActivity {

    Context context;
    RoundLinearLayout outFace;
    ShapedImageView imgFace;

    /**
     * Path of the picked image. It stays empty until a pick succeeds, which sends uploadFaceImage
     * into its "please upload a new image" branch.
     */
    String filePath = "";

    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));

        // Dismissed in loadData's callback, and loadData only starts after the first layout pass
        // below.
        PublicUtil.showWaitingDialog(context);
        outFace.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int wi = outFace.getWidth();
                PublicUtil.logd("获取宽度: " + wi);
                // The listener is removed on its first call so the resize and the data load run
                // once. The setLayoutParams below causes another layout pass that would otherwise
                // come back here.
                outFace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = outFace.getWidth();

                // 让头像区域保持正方形
                LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) outFace.getLayoutParams();
                // Height is set equal to the measured width, so a 720 px wide area becomes 720 x
                // 720.
                pm.height = h;
                outFace.setLayoutParams(pm);

                loadData();
            }
        });
    }

    void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("_cmd", "door_get_person");
        // In the callback the image is sized to outFace's width so it fills the square before
        // Glide loads the URL. The dialog is dismissed whether or not a photo is present.
        OkHttpUtil.syncData(this, "origin", params, data -> {

            JSONObject object = data.getJSONObject("data");
            if (object != null) {
                String face_photo = object.getString("facePhoto");
                if (PublicUtil.ckSt(face_photo)) {

                    LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) imgFace.getLayoutParams();
                    pm.width = outFace.getWidth();
                    pm.height = outFace.getWidth();
                    imgFace.setLayoutParams(pm);
                    GlideApp.with(context).load(face_photo).into(imgFace);
                }
            }

            PublicUtil.dismissWaitingDialog();
        });
    }

    void outFace() {
        PublicUtil.choseHeadImage(this);
    }

    void simImgFace() {
        // Shows the bundled avatar drawable as a sample; the callback does nothing.
        OtherUtil.showImageDialog(context, R.drawable.avatar, pm -> {

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    filePath = "";

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // If several items come back, only the last one's cropped path is kept. An
                    // empty list leaves filePath empty.
                    for (int i = 0; i < selectList.size(); i++) {
                        PublicUtil.logd("selectList.get: " + JSONObject.toJSONString(selectList.get(i)));
                        filePath = selectList.get(i).getCutPath();
                    }
                    // Same square sizing as in loadData, so a local preview fills the face area.
                    LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) imgFace.getLayoutParams();
                    pm.width = outFace.getWidth();
                    pm.height = outFace.getWidth();
                    imgFace.setLayoutParams(pm);
                    GlideApp.with(context).load(filePath).into(imgFace);

                    break;
            }
        }
    }

    public void outSubmit() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要上传此图像?");
        builder.setMessage("新图像上传后,旧图片将不能在使用.");
        // The dialog shown here is closed on every ending branch of uploadFaceImage.
        builder.setPositiveButton("确定", (dialog, which) -> {
            PublicUtil.showWaitingDialog(context);
            uploadFaceImage();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {

        });
        builder.show();
    }

    void uploadFaceImage() {

        File file = new File(filePath);
        // A path naming no existing file reports length 0, so with nothing picked the else branch
        // prompts for a new image.
        if (file.length() > 0) {
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {

                            // The key depends only on the user id, so every upload for a user
                            // targets the same object key.
                            String key = "user/hsh/imgFace/" + QuanStatic.user.getString("id") + ".png";

                            OssUtils.uploadOssFile(FaceActivity.this, file, key, data -> {
                                Map<String, String> params = new TreeMap<>();
                                params.put("_cmd", "door_add_person");
                                params.put("name", QuanStatic.user.getString("realname"));
                                params.put("face_photo", key);
                                // The server receives the OSS key, not a URL, together with the
                                // user's real name. Its msg field is shown as the toast.
                                OkHttpUtil.syncData(FaceActivity.this, "origin", params, res -> {
                                    PublicUtil.dismissWaitingDialog();
                                    PublicUtil.toast(context, res.getString("msg"));
                                });
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            PublicUtil.dismissWaitingDialog();
                            PublicUtil.toast(context, "图片处理失败");
                        }
                    }).launch();
        } else {
            PublicUtil.dismissWaitingDialog();
            PublicUtil.toast(context, "请上传新图片");
        }
    }

    void left() {
        finish();
    }

}
