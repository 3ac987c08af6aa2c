/*
 * Shows one lost-and-found record, fetched from the server by the "id" intent extra, and lets the
 * user either close it or submit it again. Closing takes an owner name, details and up to three
 * picked photos. The no-arg onCreate must run after the view fields are bound: it sets up the
 * photo grid, starts loadData and shows a waiting dialog, which loadData's success callback
 * dismisses. loadData fills the text views and up to three thumbnails, keeps their URLs for the
 * full-screen popup, and for "found" records chooses which panels show from the status. Photos
 * collect in selectList through showAlbum and onActivityResult (request code 188); lostclose
 * uploads them, gathers the returned keys and only then sends the close request, and both submit
 * paths post a "foundselectnew" BlackMessage and finish on code "1".
 */
package com.melmenia.www.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.adapter.GridImageAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OssUtils;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.view.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import fj.edittextcount.lib.FJEditTextCount;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class LostFoundInfo1Activity extends BaseActivity {
    Context context;
    TextView wupinname, foundname, position, lost_details;
    //两个按钮，一个按钮
    LinearLayout twobutton, onebutton;
    //关闭发起 继续发起
    TextView text_gbfq, text_jxfq;

    //点击看图片
    ImageView img1, img2, img3;
    RecyclerView imgrecycleview;
    EditText lostname;//失主姓名
    FJEditTextCount lostDetails;
    LinearLayout shangban;//上半部分
    TextView jianshiren;
    LinearLayout shizhul;//失主理赔

    /**
     * Kept from onCreate; its "id" extra identifies the record in loadData, lostclose and
     * lostagain.
     */
    Intent intent;

    /**
     * Not the framework callback: the subclass calls it from onViewChanged once every view field
     * is bound, so initWidget and loadData can use them.
     */
    void onCreate(){
        context=this;
        intent = getIntent();
        // Stores the helper in a shared static field, so other screens reading
        // QuanStatic.dataHelper see this instance.
        QuanStatic.dataHelper=DBHelper.getHelper(context);
        PublicUtil.initBarHeight(this, findViewById(R.id.outBar));

        initWidget();
        loadData();
        // The dialog opens after the request is started; only the success callback in loadData
        // closes it.
        PublicUtil.showWaitingDialog(this);
    }

    void loadData(){
        TreeMap<String,String> param=new TreeMap<>();
        param.put("_cmd","lost_lost_detail");
        param.put("id", intent.getStringExtra("id"));
        OkHttpUtil.syncData(this, "origin", param, response -> {
            JSONObject data=response.getJSONObject("data");
            wupinname.setText(data.getString("name"));
            foundname.setText(data.getString("username"));
            position.setText(data.getString("position"));
            lost_details.setText(data.getString("details"));

            jianshiren.setText(data.getString("owner"));//见识人

            // Only arrays of size 1, 2 or 3 load thumbnails and set URLs; with 0 or more than 3
            // images no thumbnail loads and img1url to img3url stay null.
            JSONArray images=data.getJSONArray("images");
            if (images.size()==1){
                Glide.with(context).load(images.get(0)).into(img1);
                img1url = images.get(0).toString();

            }else if (images.size()==2){
                Glide.with(context).load(images.get(0)).into(img1);
                Glide.with(context).load(images.get(1)).into(img2);
                img1url = images.get(0).toString();
                img2url = images.get(1).toString();
            }   else if (images.size()==3){
                Glide.with(context).load(images.get(0)).into(img1);
                Glide.with(context).load(images.get(1)).into(img2);
                Glide.with(context).load(images.get(2)).into(img3);
                img1url = images.get(0).toString();
                img2url = images.get(1).toString();
                img3url = images.get(2).toString();
            }


            //根据失主还是拾者分类并且分内容
            //失者只有已关闭
            if (data.getString("lostfound").equals("found")){//拾者
                // Panels change only for records whose "lostfound" is "found" and whose status is
                // 5, 6 or 7; any other case keeps the layout's default visibility. Example: status
                // 6 hides both button rows and the upper section and shows the owner panel.
                if (data.getInteger("status")==5){
                    //标记中
                    twobutton.setVisibility(View.VISIBLE);
                    onebutton.setVisibility(View.GONE);
                    shangban.setVisibility(View.VISIBLE);
                    shizhul.setVisibility(View.GONE);
                }else if (data.getInteger("status")==6){
                    //已经被发起
                    twobutton.setVisibility(View.GONE);
                    onebutton.setVisibility(View.GONE);
                    shangban.setVisibility(View.GONE);
                    shizhul.setVisibility(View.VISIBLE);

                }else if (data.getInteger("status")==7){
                    //已经结束
                    onebutton.setVisibility(View.VISIBLE);
                    twobutton.setVisibility(View.GONE);
                    shangban.setVisibility(View.GONE);
                    shizhul.setVisibility(View.GONE);
                }
            }

            PublicUtil.dismissWaitingDialog();
        });//success

    }

    /**
     * Set once in initWidget and shared with onActivityResult, which refreshes it after each pick.
     */
    private GridImageAdapter adapter;
    /**
     * Caps both the grid and the picker; the picker gets the places still free.
     */
    private int maxSelectNum = 3;
    /**
     * The same list object is handed to the adapter and read by lostclose to decide how many
     * uploads to wait for.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Holds the storage keys returned by uploads; it is also the lock object the upload callbacks
     * share.
     */
    private JSONArray uploadImageArray=new JSONArray();
    /**
     * 初始化九宫图
     */
    private void initWidget() {
        // Three columns, so the cap of three photos fits in one row.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, FullyGridLayoutManager.VERTICAL, false);
        imgrecycleview.setLayoutManager(manager);
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        imgrecycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the lookup below when nothing has been picked yet.
                if(selectList.size()>0){
                    LocalMedia media = selectList.get(position);
                    // The media type maps to 1 image, 2 video, 3 audio; any other value opens no
                    // preview.
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(LostFoundInfo1Activity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(LostFoundInfo1Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(LostFoundInfo1Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    public GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {//申请权限
            // requestEach emits one Permission for each permission asked, here only one, so the
            // album opens at most once per tap and only when storage access is granted.
            new RxPermissions(LostFoundInfo1Activity.this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                showAlbum();
                            } else {
                                Toast.makeText(LostFoundInfo1Activity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    /**
     * Images only, 1 up to the places maxSelectNum leaves free, and compressed. The crop and
     * rotate settings have no effect while enableCrop is false.
     */
    private void showAlbum() {//选择照片
        // Example: with one photo already picked the picker allows two more; forResult(188) is the
        // code onActivityResult checks.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片选择动画开关
                .enableCrop(false)//是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)// 裁剪比例
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; new picks are appended to earlier
        // ones instead of replacing them.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(selectList1);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    void left(){
        finish();
    }

    /**
     * Bound to the "close" button by the subclass; it goes straight to lostclose.
     */
    void text_gbfq(){//关闭发起
        //上传照片
        lostclose();
    }
    /**
     * Bound to the "continue" button by the subclass.
     */
    void text_jxfq(){
        lostagain();
    }

    void lostclose(){
        // Only an exactly empty name is rejected; a name of spaces passes.
        if (lostname.getText().toString().equals("")){
            PublicUtil.toast(this,"失主姓名不能为空");
        }else {
            //绑定图片
            // A new submit collects the keys of its own uploads only.
            synchronized (uploadImageArray) {
                // Cleared under the same lock the callbacks use, so keys from an earlier submit
                // are not counted.
                uploadImageArray.clear();
            }
            // The array was just cleared, so this branch runs whenever at least one photo is
            // picked; with none, the request goes without an images parameter.
            if (selectList.size() > uploadImageArray.size()) {
                for (int i=0;i<selectList.size();i++) {
                    // Uses the compressed file path, which the picker fills because compress(true)
                    // is set.
                    OssUtils.uploadOssFile(this, "uploadImage", new File(selectList.get(i).getCompressPath()), "neighbor", uploadResult -> {
                        int uploaded;
                        // Uploads answer on their own threads: each key is added and counted under one lock.
                        synchronized (uploadImageArray) {
                            uploadImageArray.add(uploadResult.getString("key"));
                            uploaded = uploadImageArray.size();
                        }
                        // Only the callback whose key makes the count equal the number of picks
                        // sends the request. Example: with three photos the third finished upload
                        // sends it, whatever order they finished in, so key order follows finish
                        // order.
                        if (selectList.size() == uploaded) {
                            TreeMap<String, String> param = new TreeMap<>();
                            param.put("_cmd", "lost_found_closed_submit");
                            param.put("id", intent.getStringExtra("id"));
                            param.put("owner",lostname.getText().toString());
                            param.put("owner_details",lostDetails.getText());
                            // Sent as the JSON array text of the collected keys.
                            param.put("images",uploadImageArray.toString());

                            OkHttpUtil.syncData(this, "origin", param, response -> {
                                // The code is compared as the string "1"; any other value leaves
                                // the screen open with a failure toast.
                                if (response.getString("code").equals("1")) {
                                    PublicUtil.toast(this, "关闭成功");
                                    EventBus.getDefault().post(new BlackMessage("foundselectnew"));
                                    finish();
                                } else {
                                    PublicUtil.toast(this, "关闭失败");
                                }
                            });//success
                        }
                    });
                }
            }else {
                TreeMap<String, String> param = new TreeMap<>();
                param.put("_cmd", "lost_found_closed_submit");
                param.put("id", intent.getStringExtra("id"));
                param.put("owner",lostname.getText().toString());
                param.put("owner_details",lostDetails.getText());
                OkHttpUtil.syncData(this, "origin", param, response -> {
                    if (response.getString("code").equals("1")) {
                        PublicUtil.toast(this, "关闭成功");
                        EventBus.getDefault().post(new BlackMessage("foundselectnew"));
                        finish();
                    } else {
                        PublicUtil.toast(this, "关闭失败");
                    }
                });//success
            }

        }
    }
    //继续发起  拾者或是失主都可以继续发起
    void lostagain(){
        // Sends only the record id; no input from the form is used.
        TreeMap<String,String> param=new TreeMap<>();
        param.put("_cmd","lost_lost_add_submit_again");
        param.put("id", intent.getStringExtra("id"));
        OkHttpUtil.syncData(this, "origin", param, response -> {
            if (response.getString("code").equals("1")){
                PublicUtil.toast(this,"发起成功");
                EventBus.getDefault().post(new BlackMessage("foundselectnew"));
                finish();
            }else {
                PublicUtil.toast(this,"发起失败");
            }
        });//success
    }
    /**
     * Filled by loadData; an entry stays null when the record has fewer images.
     */
    private String img1url,img2url,img3url;

    void img1(){showPopupWindow(img1url);}
    void img2(){showPopupWindow(img2url);}
    void img3(){showPopupWindow(img3url);}

    private PopupWindow mPopWindow;
    /**
     * Builds a new full-screen popup on each call and keeps only the latest one in mPopWindow for
     * onDestroy.
     */
    private void showPopupWindow(String imurl) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuplayout_img, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        ImageView imageView=contentView.findViewById(R.id.pop_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image is the only way this code closes the popup, since outside
                // touches are turned off below.
                if (mPopWindow.isShowing()) {
                    //显示的时候要先消失
                    mPopWindow.dismiss();
                }
            }
        });
        Glide.with(this).load(imurl).into(imageView);

        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER,0,0);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity ends so the popup's window does not outlive it.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
