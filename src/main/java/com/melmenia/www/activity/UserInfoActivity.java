/*
 * Shows the user's profile, which the caller passes in as JSON, and lets each field be edited in a
 * dialog that posts a one-field update to the server. Text edits store the entered text in value
 * and send a request tagged with the field name. The shared callBack then uses the returned origin
 * to choose which label to refresh. Changing the avatar takes two steps: the cropped image is
 * compressed and uploaded to OSS, then the returned key is sent to the server, which sets refresh.
 * Leaving the screen returns refresh under result code 1024.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OssUtils;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Has no lifecycle onCreate of its own: UserInfoActivity_ binds the view fields and click targets,
 * then calls the no-argument onCreate(), so the fields below are null until that binding has run.
 */
public class UserInfoActivity extends BaseActivity {

    Context context;
    CircleImageView headImg;
    TextView username, gender, email, mobile, realname;

    Intent intent;

    /**
     * Cropped path of the last image the picker returned. An empty selection leaves the earlier
     * value in place.
     */
    String headImagePath = "";

    /**
     * Starts as an empty object and is replaced by the whole "data" JSON in onCreate; outAddress
     * reads its "house" entry.
     */
    JSONObject object = new JSONObject();

    /**
     * Text of the most recent edit request. callBack shows whatever value holds when a success
     * arrives, so a second edit sent before the first reply overwrites it.
     */
    String value = "";

    /**
     * Becomes true only after the server stores a new avatar key, and is handed back to the caller
     * by left and onBackPressed.
     */
    boolean refresh = false;

    /**
     * Opens the image picker; the chosen image comes back through onActivityResult.
     */
    void outHeadImg() {
        PublicUtil.choseHeadImage(UserInfoActivity.this);
    }

    void outUsername() {
        new MaterialDialog.Builder(context)
                .title("修改昵称")
                .content("内容")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("输入 昵称", null, (dialog, input) -> {
                    if (!PublicUtil.ckSt(input.toString())) {
                        PublicUtil.toast(context, "修改昵称 不能为空");
                        return;
                    }
                    // value must be set before the request, so callBack can show it when the
                    // "username" reply comes back.
                    value = input.toString();

                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("_cmd", "usercenter_username_update");
                    params.put("username", input.toString());
                    // The tag "username" is matched against origin in callBack, which then sets
                    // the username label.
                    OkHttpUtil.syncData(UserInfoActivity.this, "username", params, callBack);

                }).positiveText("确定").show();
    }

    void outRealname() {
        new MaterialDialog.Builder(context)
                .title("修改真实姓名").content("内容").inputType(InputType.TYPE_CLASS_TEXT)
                .input("输入 姓名", null, (dialog, input) -> {
                    if (PublicUtil.ckSt(input.toString())) {
                        value = input.toString();
                        TreeMap params = new TreeMap();
                        params.put("_cmd", "usercenter_realname_update");
                        params.put("realname", input.toString());
                        // Real name uses its own callback rather than callBack: it sets the label
                        // and the cached QuanStatic.user map straight from the dialog input,
                        // without using value.
                        OkHttpUtil.syncData(UserInfoActivity.this, "realname", params, (it) -> {
                            PublicUtil.toast(context, "操作成功");
                            realname.setText(input.toString());
                            QuanStatic.user.put("realname", input.toString());
                        });
                    } else {
                        PublicUtil.toast(context, "修改真实姓名 不能为空");
                    }
                }).positiveText("确定").show();
    }

    /**
     * The list index is sent as the gender code, so item 0 sends "0" and item 1 sends "1". This
     * matches onCreate, which shows the first label for code 0 and the second for any other code.
     */
    void ouGender() {
        List<String> mList = new ArrayList<>();
        mList.add("女");
        mList.add("男");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.title("操作");
        builder.items(mList);
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view,
                                    int position, CharSequence arg3) {
                PublicUtil.logd("position: " + position);
                // The label text, not the index, is kept in value so that callBack can show it on
                // success.
                value = arg3.toString();
                TreeMap<String, String> params = new TreeMap<>();
                params.put("_cmd", "usercenter_gender_update");
                params.put("gender", position + "");
                OkHttpUtil.syncData(UserInfoActivity.this, "gender", params, callBack);
            }
        });
        builder.build().show();
    }

    void outEmail() {
        new MaterialDialog.Builder(context)
                .title("修改邮箱")
                .content("内容")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("输入 邮箱", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!PublicUtil.ckSt(input.toString())) {
                            PublicUtil.toast(context, "修改邮箱 不能为空");
                            return;
                        }
                        value = input.toString();

                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("_cmd", "usercenter_email_update");
                        params.put("email", input.toString());
                        OkHttpUtil.syncData(UserInfoActivity.this, "email", params, callBack);

                    }
                }).positiveText("确定").show();
    }

    /**
     * Only shows a toast; no request is sent.
     */
    void outMobile() {
        PublicUtil.toast(context, "暂时未对外开放");
    }

    void outAddress() {
        Intent intent = new Intent(context, AddressActivity_.class);
        // Passes the "house" entry of the JSON received in onCreate; fastjson's getString gives
        // null when the key is absent.
        intent.putExtra("house", object.getString("house"));
        startActivity(intent);
    }

    void outQRCodeMine() {
        Intent intent = new Intent(context, QRCodeMineActivity_.class);
        startActivity(intent);
    }


    /**
     * Runs after the views are bound. It sets the shared database helper, pads the top bar, turns
     * off the immersion bar's keyboard handling and fills every label from data.user.
     */
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        LinearLayout outBar = (LinearLayout) findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, outBar);
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(false).init();

        intent = getIntent();
        if (intent != null) {
            String dataStr = intent.getStringExtra("data");

            // The "data" extra is a JSON string with a "user" object holding avatar, username,
            // realname, gender, email and mobile.
            JSONObject data = JSONObject.parseObject(dataStr);
            object = data;
            JSONObject user = data.getJSONObject("user");
            // The avatar is loaded only when ckSt accepts the stored value, which imgurl turns
            // into a loadable URL.
            if (PublicUtil.ckSt(user.getString("avatar"))) {
                GlideApp.with(context).load(PublicUtil.imgurl(user.getString("avatar")))
                        .into(headImg);
            }
            username.setText(user.getString("username"));
            realname.setText(user.getString("realname"));
            // For example, gender 0 shows the first label, while 1 or 2 show the second.
            gender.setText(user.getIntValue("gender") == 0 ? "女" : "男");
            email.setText(user.getString("email"));
            mobile.setText(user.getString("mobile"));

        }

    }

    /**
     * Shared result handler: code 1 counts as success and any other code shows the server's msg.
     * On success, origin (the tag a request in this class sent) picks the branch.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject res) {
            if (1 == res.getIntValue("code")) {
                PublicUtil.logd("操作成功");
                String origin = res.getString("origin");
                if ("uploadHeadImage".equals(origin)) {
                    PublicUtil.logd("uploadHeadImage");
                    // First step of the avatar chain: the OSS key goes to the server tagged
                    // "avatarUpdate", whose reply comes back to this same callback.
                    PublicUtil.logd("上传key到服务器 key: " + res.getString("key"));
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("_cmd", "usercenter_avatar_update_oss");
                    params.put("avatar", res.getString("key"));
                    OkHttpUtil.syncData(UserInfoActivity.this, "avatarUpdate", params, callBack);
                } else if ("avatarUpdate".equals(origin)) {
                    // Only here, once the server holds the new key, is refresh set and the
                    // progress dialog from onActivityResult closed.
                    refresh = true;
                    PublicUtil.dismissDialogProgress();
                } else {
                    // Covers the text tags; realname never reaches here because it has its own
                    // callback.
                    PublicUtil.toast(context, "操作成功");
                    if ("username".equals(origin)) {
                        username.setText(value);
                    } else if ("gender".equals(origin)) {
                        gender.setText(value);
                    } else if ("email".equals(origin)) {
                        email.setText(value);
                    }
                }
            } else {
                PublicUtil.toast(context, res.getString("msg"));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 188 returning RESULT_OK; other results fall through silently. The
        // progress dialog opened here stays up until the avatar chain finishes or fails.
        if (resultCode == RESULT_OK && requestCode == 188) {
            PublicUtil.showDialogProgress(context, "正在上传头像");
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // Each selected item is previewed in turn, and headImagePath ends at the last one's
            // cropped path, so only that image is uploaded.
            for (int i = 0; i < selectList.size(); i++) {
                PublicUtil.logd("selectList.get: " + JSONObject.toJSONString(selectList.get(i)));
                headImagePath = selectList.get(i).getCutPath();
                GlideApp.with(context).load(headImagePath).into(headImg);
            }

            // File.length() is 0 for a missing file. An empty selection with no earlier path
            // therefore takes the else branch.
            File file = new File(headImagePath);
            if (file.length() > 0) {

                // Avatar change, step 1: compress, then upload to OSS tagged "uploadHeadImage".
                // Luban leaves files of about 100 KB or less uncompressed. A compression error
                // closes the progress dialog and shows a toast.
                Luban.with(this).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file, not the original, is uploaded under "headImage".
                        // The tag "uploadHeadImage" sends the reply into callBack's first branch.
                        OssUtils.uploadOssFile(UserInfoActivity.this, "uploadHeadImage", file,
                                "headImage", callBack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PublicUtil.dismissDialogProgress();
                        PublicUtil.toast(context, "头像压缩失败");
                    }
                }).launch();

            } else {
                PublicUtil.dismissDialogProgress();
                PublicUtil.toast(context, "头像不能为空");
            }

        }
    }

    /**
     * left and onBackPressed both return refresh with result code 1024, so either way out tells
     * the caller whether the avatar changed.
     */
    void left() {
        Intent intent = new Intent();
        intent.putExtra("refresh", refresh);
        setResult(1024, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("refresh", refresh);
        setResult(1024, intent);
        finish();
    }
}
