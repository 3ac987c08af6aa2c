/*
 * Lets a user report a found item. It fetches the item categories when the view is built. It then
 * collects the finder's name, an 11-character phone number, where and when the item was found, a
 * category, an item name, details and up to three photos. Categories arrive asynchronously into
 * types and are read by the category dialog, while photos picked in the gallery are appended to
 * selectList, which the grid adapter shows. Submit checks each field in order and uploads every
 * compressed photo; once the count of returned keys equals the photo count, it sends the report
 * with those keys and closes the host activity.
 */
package com.melmenia.www.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundTextView;
import com.melmenia.www.R;
import com.melmenia.www.adapter.GridImageAdapter;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.OssUtils;
import com.melmenia.www.utils.PublicUtil;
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
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class FoundSubmitFragment extends Fragment implements View.OnClickListener{
    /**
     * Host activity captured in onCreate, which runs before onCreateView, so the widgets and
     * adapter built there get a non-null context.
     */
    private Context context;
    private EditText name, mobile, wupinname;
    private FJEditTextCount position, lostDetails;
    private TextView lostTime, type;
    private LinearLayout outLostTime, outType;
    private RoundTextView outSubmit;

    private RecyclerView imgrecycleview;
    private GridImageAdapter adapter;

    /**
     * Id of the chosen category, sent as type_id; it stays empty until a dialog item is picked,
     * and the submit checks test the category label rather than this value.
     */
    private String typeId = "";

    /**
     * Upper bound for the photo grid and, minus the photos already chosen, for each gallery
     * session.
     */
    private int maxSelectNum = 3; // 最大张数
    /**
     * Shared by the grid adapter, the gallery result handler and the upload loop; each gallery
     * pick is appended to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Server keys of uploaded photos, also used as the lock object for the upload callbacks, so
     * this field must keep referring to one array.
     */
    private JSONArray uploadImageArray = new JSONArray();   // 组图

    /**
     * Category objects with id and name fields, replaced when the loadData response arrives; it is
     * empty until then, which leaves the category dialog with no items.
     */
    private JSONArray types = new JSONArray();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_submit, null);

        name = view.findViewById(R.id.name);
        mobile = view.findViewById(R.id.mobile);
        position = view.findViewById(R.id.position);
        lostTime = view.findViewById(R.id.lostTime);
        type = view.findViewById(R.id.type);
        wupinname = view.findViewById(R.id.wupinname);
        lostDetails = view.findViewById(R.id.lostDetails);
        imgrecycleview = view.findViewById(R.id.imgrecycleview);

        outLostTime = view.findViewById(R.id.outLostTime);
        outLostTime.setOnClickListener(this);
        outSubmit = view.findViewById(R.id.outSubmit);
        outSubmit.setOnClickListener(this);
        outType = view.findViewById(R.id.outType);
        outType.setOnClickListener(this);

        // initWidget must follow the lookup of imgrecycleview above, since it sets the grid's
        // layout manager and adapter on it.
        initWidget();
        loadData();

        return view;
    }

    private void loadData() {
        TreeMap<String, Object> params = new TreeMap<>();
        // Asks the server for the data the found form needs; only its type array is read here.
        params.put("_cmd", "lost_lost_add");

        OkHttpUtil.syncData(getActivity(), "origin", params, json -> {
            JSONObject data = json.getJSONObject("data");
            types = data.getJSONArray("type");
        });
    }

    private void initWidget() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        imgrecycleview.setLayoutManager(manager);
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        // The adapter gets the live selectList, so later appends appear after notifyDataSetChanged
        // without handing over a new list.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        imgrecycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get below on an empty list; position indexes selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Maps the media's type string to 1, 2 or 3 for the cases below; any other
                    // value does nothing.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:    // 预览图片
                            // The preview gets the whole list, starting at the tapped position, so
                            // every chosen photo can be browsed.
                            PictureSelector.create(getActivity()).externalPicturePreview(position, selectList);
                            break;
                        case 2:    // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:    // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    public GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Storage permission is requested on every tap of the add cell; the gallery opens only
            // once the grant is reported, and a refusal only shows a short toast.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                showAlbum();
                            } else {
                                Toast.makeText(getActivity(), "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    /**
     * 打开相册
     */
    private void showAlbum() {
        // Started from the fragment so the result, tagged 188, comes back to this fragment's
        // onActivityResult. The limit is the room left: with one photo already chosen, at most two
        // more can be picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum - selectList.size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {  // 图片选择
                case 188:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // Appends rather than replaces, so successive picks add up; the per-session
                    // gallery limit keeps the total at maxSelectNum.
                    selectList.addAll(images);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.outType:
                // Labels are rebuilt from types on every tap, so the dialog follows the latest
                // response; label i matches types entry i, which the item handler relies on.
                String[] types1 = new String[types.size()];
                for (int i = 0; i < types.size(); i++) {
                    types1[i] = types.getJSONObject(i).getString("name");
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("选择物品大类");
                builder.setItems(types1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped label's index, used to read the matching category's
                        // id and name.
                        typeId = types.getJSONObject(which).getString("id");
                        type.setText(types.getJSONObject(which).getString("name"));
                    }
                });
                builder.show();
                break;

            case R.id.outSubmit:
                // Checks run in form order and stop at the first failure, showing only that
                // prompt; the upload and submit below run only when all pass.
                if (!PublicUtil.ckSt(name.getText().toString())) {
                    PublicUtil.toast(context, "请输入姓名");
                } else if (!PublicUtil.ckSt(mobile.getText().toString())) {
                    PublicUtil.toast(context, "请输入手机号");
                } else if (mobile.getText().length() != 11) {
                    PublicUtil.toast(context, "手机号不正确");
                } else if (!PublicUtil.ckSt(position.getText().toString())) {
                    PublicUtil.toast(context, "请输入拾取位置");
                } else if (!PublicUtil.ckSt(lostTime.getText().toString())) {
                    PublicUtil.toast(context, "请选择拾取时间");
                } else if (!PublicUtil.ckSt(type.getText().toString())) {
                    PublicUtil.toast(context, "请选择物品大类");
                } else if (!PublicUtil.ckSt(wupinname.getText().toString())) {
                    PublicUtil.toast(context, "请选择物品名称");
                } else if (selectList.size() == 0) {
                    PublicUtil.toast(context, "请输入拾取照片");
                } else {
                    // The waiting dialog is dismissed only in the final submit callback.
                    PublicUtil.showWaitingDialog(getActivity());

                    // 上传图片
                    // A new submit collects the keys of its own uploads only.
                    synchronized (uploadImageArray) {
                        uploadImageArray.clear();
                    }
                    // With the array just cleared, this holds for any non-empty selection, so each
                    // submit uploads every selected photo.
                    if (selectList.size() > uploadImageArray.size()) {
                        for (int i = 0; i < selectList.size(); i++) {
                            // Uses the compressed copy's path, which exists because the gallery
                            // was opened with compression on.
                            File file = new File(selectList.get(i).getCompressPath());
                            OssUtils.uploadOssFile(getActivity(), "uploadImage", file, "neighbor", json -> {
                                int uploaded;
                                // Uploads answer on their own threads: each key is added and counted under one lock.
                                synchronized (uploadImageArray) {
                                    uploadImageArray.add(json.getString("key"));
                                    uploaded = uploadImageArray.size();
                                }

                                // Only the callback whose key brings the count up to the photo
                                // total sends the report: with three photos the callbacks see 1, 2
                                // and 3, and only the one seeing 3 continues. Keys sit in arrival
                                // order, not selection order.
                                if (selectList.size() == uploaded) {
                                    TreeMap<String, Object> params = new TreeMap<>();
                                    params.put("_cmd", "lost_lost_add_submit");
                                    params.put("lostfound", "found");
                                    params.put("username", name.getText().toString());
                                    params.put("mobile", mobile.getText().toString());
                                    params.put("position", position.getText().toString());
                                    params.put("operate_time", lostTime.getText().toString());
                                    params.put("type_id", typeId);
                                    params.put("name", wupinname.getText().toString());
                                    params.put("details", lostDetails.getText().toString());
                                    // The keys are sent as the JSON text of the array of key
                                    // strings.
                                    params.put("images", uploadImageArray.toString());

                                    // On the server's reply, confirms to the user, closes the
                                    // waiting dialog and finishes the host activity, ending this
                                    // form.
                                    OkHttpUtil.syncData(getActivity(), "origin", params, json1 -> {
                                        PublicUtil.toast(context, "已发布失物申请");
                                        PublicUtil.dismissWaitingDialog();
                                        getActivity().finish();
                                    });
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.outLostTime:
                PublicUtil.hideInput(getActivity());
                Calendar ca =Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);//获取年份
                int month = ca.get(Calendar.MONTH);//获取月份
                int day = ca.get(Calendar.DATE);//获取日
                //创建DatePickerDialog对象
                final DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    // 绑定监听器(How the parent is notified that the date is set.)
                    public void onDateSet(DatePicker view,
                                          int year, int month,int dayOfMonth) {
                        System.out.println("年-->" + year + "月-->" + (month + 1) + "日-->" + dayOfMonth);
                        // Calendar and DatePicker count months from zero, hence the +1: the fourth
                        // month arrives as 3 and shows as 4. Parts are not zero-padded, so
                        // single-digit months and days stay one digit in the operate_time value
                        // sent on submit.
                        lostTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                },year, month, day);//设置初始日期
                dpd.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
