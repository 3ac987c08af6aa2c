/*
 * Collects a lost-item report from a form, checks the fields, uploads up to three picked photos,
 * then posts the report to the server and closes the host activity. When the view is built, the
 * fragment wires its widgets and fetches the item categories into types, which the category dialog
 * later lists. Tapping the add cell in the photo grid asks for storage permission and opens the
 * gallery with request code 188. onActivityResult then appends the picks to selectList, the list
 * the grid adapter is given. On submit, each photo's compressed file is uploaded, and the report
 * goes out once as many keys have come back as there are photos, or right away when none were
 * picked.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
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

public class LostSubmitFragment extends Fragment implements View.OnClickListener {
    private Context context;

    private EditText name,mobile,wupinname;
    private FJEditTextCount position,lostDetails;
    private RoundTextView outSubmit;
    private TextView lostTime,type;
    /**
     * Server id of the chosen category, sent as type_id; it stays empty until a row of the
     * category dialog is tapped.
     */
    private String typeId="";
    private LinearLayout outLostTime,outType;

    private RecyclerView imgrecycleview;

    private GridImageAdapter adapter;
    /**
     * Upper bound on photos per report; it is passed to the adapter as its limit, and showAlbum
     * uses it to ask only for the remaining room.
     */
    private int maxSelectNum = 3;
    /**
     * Photos picked so far, in pick order; the grid adapter is given this list, and its size
     * decides whether submit uploads anything.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Keys of the uploads finished for the current submit, sent as the images field.
     */
    private JSONArray uploadImageArray =new JSONArray();

    /**
     * Category objects from the server, each read for its name and id; empty until loadData's
     * reply arrives.
     */
    private JSONArray types=new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for toasts, the date dialog and the grid layout manager.
        context=getActivity();



    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lost_submit, null);
        name=(EditText)view.findViewById(R.id.name);
        mobile=(EditText)view.findViewById(R.id.mobile);
        position=(FJEditTextCount)view.findViewById(R.id.position);
        lostTime=(TextView) view.findViewById(R.id.lostTime);
        type=(TextView) view.findViewById(R.id.type);
        wupinname=(EditText)view.findViewById(R.id.wupinname);
        lostDetails=(FJEditTextCount)view.findViewById(R.id.lostDetails);
        imgrecycleview=(RecyclerView)view.findViewById(R.id.imgrecycleview);

        // Only these three views react to clicks, and onClick tells them apart by id.
        outLostTime=(LinearLayout)view.findViewById(R.id.outLostTime);outLostTime.setOnClickListener(this);
        outSubmit=(RoundTextView)view.findViewById(R.id.outSubmit);outSubmit.setOnClickListener(this);
        outType=(LinearLayout)view.findViewById(R.id.outType);outType.setOnClickListener(this);


        // initWidget uses imgrecycleview, so it must run after the lookups above.
        initWidget();
        loadData();
        return view;
    }
    /**
     * Asks the server for the form data with the lost_lost_add command and keeps only its category
     * list; the reply replaces types, so a late reply fills the dialog for the next tap.
     */
    private void loadData() {
        TreeMap<String, String> dataBody = new TreeMap<>();
        dataBody.put("_cmd", "lost_lost_add");

        OkHttpUtil.syncData(getActivity(), "origin", dataBody, res->{
            types=res.getJSONObject("data").getJSONArray("type");
        });

    }
    /**
     * Sets up a three-column photo grid bound to selectList and limited to maxSelectNum; tapping a
     * thumbnail previews it by media kind, and the add cell goes to onAddPicClickListener.
     */
    private void initWidget() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        imgrecycleview.setLayoutManager(manager);
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        imgrecycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size guard keeps get(position) off an empty list; media kinds other than 1,
                // 2 and 3 match no case and do nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(getActivity()).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }
    /**
     * Requests storage write permission each time the add cell is tapped; only a granted result
     * opens the gallery, and a refusal just shows a short toast.
     */
    public GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Ask for permission
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {      //表示同意
                        showAlbum();
                    } else {    //  拒绝
                        Toast.makeText(getActivity(), "拒绝", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    };

    /**
     * Opens the image gallery for picking as many pictures as maxSelectNum leaves room for
     */
    private void showAlbum() {
        // Example: with one photo already chosen, maxSelectNum(3 - 1) lets the user add up to two
        // more. The result comes back to onActivityResult under request code 188, and compression
        // is enabled because submit uploads each item's compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum - selectList.size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(16, 9)
                .cropCompressQuality(70)
                .minimumCompressSize(100)
                .rotateEnabled(false)
                .forResult(188);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 188 is handled; new picks are appended to the
        // earlier ones rather than replacing them, and the adapter is given the list again before
        // the grid is redrawn.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> addlist = PictureSelector.obtainMultipleResult(data);


                    selectList.addAll(addlist);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    String[] imgs={};
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.outLostTime:
                // The soft keyboard is hidden before the date dialog opens.
                PublicUtil.hideInput(getActivity());
                Calendar ca = Calendar.getInstance();
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                // The dialog opens on today's date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        System.out.println("年-->"+year+"月-->"+(month+1)+"日-->"+dayOfMonth);
                        // DatePicker months are zero-based, hence the +1: a picked month index of
                        // 2 is shown as 3, and neither month nor day is zero-padded. This text is
                        // what goes out as operate_time.
                        lostTime.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.outSubmit:
                // Checks run in form order and stop at the first failure with a toast, before any
                // waiting dialog or upload starts; the details field is not checked and may be
                // sent empty.
                if(!PublicUtil.ckSt(name.getText().toString())){
                    PublicUtil.toast(context,"请输入姓名");
                    return;
                }
                if(!PublicUtil.ckSt(mobile.getText().toString())){
                    PublicUtil.toast(context,"请输入手机号");
                    return;
                }
                // Only the length is checked: exactly 11 characters, whatever they are.
                if(mobile.getText().length()!=11){
                    PublicUtil.toast(context,"手机号不正确");
                    return;
                }
                if(!PublicUtil.ckSt(position.getText().toString())){
                    PublicUtil.toast(context,"请输入遗失位置");
                    return;
                }
                if(!PublicUtil.ckSt(lostTime.getText().toString())){
                    PublicUtil.toast(context,"请选择遗失时间");
                    return;
                }
                // The category is checked through its shown text, which the category dialog sets
                // together with typeId.
                if(!PublicUtil.ckSt(type.getText().toString())){
                    PublicUtil.toast(context,"请选择物品大类");
                    return;
                }
                if(!PublicUtil.ckSt(wupinname.getText().toString())){
                    PublicUtil.toast(context,"请选择物品名称");
                    return;
                }

                // The waiting dialog is dismissed in the server reply callbacks below.
                PublicUtil.showWaitingDialog(getActivity());
                // A new submit collects the keys of its own uploads only.
                synchronized (uploadImageArray) {
                    uploadImageArray.clear();
                }
                //先判断有无图片
                if(selectList.size()>uploadImageArray.size()){
                    //上传图集
                    for (int i=0;i< selectList.size();i++){
                        // Right after the clear, the branch condition holds exactly when
                        // selectList is non-empty. Every photo is uploaded from its compressed
                        // path, each started without waiting for the one before.
                        File file = new File(selectList.get(i).getCompressPath());
                        OssUtils.uploadOssFile(getActivity(), "uploadImage", file, "neighbor", res->{
                            int uploaded;
                            // Uploads answer on their own threads: each key is added and counted under one lock.
                            synchronized (uploadImageArray) {
                                uploadImageArray.add(res.getString("key"));
                                uploaded = uploadImageArray.size();
                            }
                            // Only the callback that brings the count up to the number of photos
                            // sends the report. With three photos, the first two replies only
                            // store their keys and the third sends. Keys are in arrival order, not
                            // pick order, and the form fields are read at that moment.
                            if(selectList.size()==uploaded){
                                TreeMap<String, String> dataBody = new TreeMap<>();
                                dataBody.put("_cmd", "lost_lost_add_submit");
                                dataBody.put("lostfound", "lost");
                                dataBody.put("username", name.getText().toString());
                                dataBody.put("mobile", mobile.getText().toString());
                                dataBody.put("position", position.getText().toString());
                                dataBody.put("operate_time", lostTime.getText().toString());
                                dataBody.put("type_id", typeId);
                                dataBody.put("name", wupinname.getText().toString());
                                dataBody.put("details", lostDetails.getText().toString());
                                // The key list is sent as a JSON array string.
                                dataBody.put("images", uploadImageArray.toString());

                                OkHttpUtil.syncData(getActivity(), "origin", dataBody, res2->{
                                    PublicUtil.toast(context,"已发布失物申请");
                                    PublicUtil.dismissWaitingDialog();
                                    // Success finishes the whole host activity, not just this
                                    // fragment.
                                    getActivity().finish();
                                });
                            }
                        });
                    }
                }else{
                    // With no photos the report is sent at once and carries no images field.
                    TreeMap<String, String> dataBody = new TreeMap<>();
                    dataBody.put("_cmd", "lost_lost_add_submit");
                    dataBody.put("lostfound", "lost");
                    dataBody.put("username", name.getText().toString());
                    dataBody.put("mobile", mobile.getText().toString());
                    dataBody.put("position", position.getText().toString());
                    dataBody.put("operate_time", lostTime.getText().toString());
                    dataBody.put("type_id", typeId);
                    dataBody.put("name", wupinname.getText().toString());
                    dataBody.put("details", lostDetails.getText().toString());

                    OkHttpUtil.syncData(getActivity(), "origin", dataBody, res->{
                        PublicUtil.toast(context,"已发布失物申请");
                        PublicUtil.dismissWaitingDialog();
                        getActivity().finish();
                    });
                }




                break;
            case R.id.outType:
                // Dialog rows follow the order of types, so the tapped index maps straight back to
                // the same category object; if the categories have not arrived yet, the list is
                // empty.
                String[] arr=new String[types.size()];
                for (int i=0;i<types.size();i++){
                    arr[i]=types.getJSONObject(i).getString("name");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("选择物品大类");
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeId=types.getJSONObject(which).getString("id");
                        type.setText(types.getJSONObject(which).getString("name"));
                    }
                });
                builder.show();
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
