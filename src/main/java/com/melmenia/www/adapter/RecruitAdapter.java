/*
 * Shows recruitment posts in a RecyclerView and wires four actions on each row. onBindViewHolder
 * fills the avatar, poster name, time, title and detail from the model, then shows or hides the
 * image row. A tap on the row reports the post id and position to OnItemClickListener, and a tap
 * on the image opens it full-screen through showPopupWindow. The phone icon leads through a
 * confirmation dialog and a CALL_PHONE permission check to an ACTION_CALL intent, and the chat
 * icon opens UKeFuActivity_. Every dialog, intent and image load uses the activity passed to the
 * constructor.
 */
package com.melmenia.www.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.activity.UKeFuActivity_;
import com.melmenia.www.model.RecruitModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecruitAdapter extends RecyclerView.Adapter<RecruitAdapter.ViewHolder> {

    /**
     * Held by reference; any change to it must be followed by a notify call for the list to
     * refresh.
     */
    public List<RecruitModel> mrecruitList;
    private RecruitAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Holds the most recently opened image popup; the dismiss handler reads this field when
     * tapped, so it acts on the latest popup.
     */
    private PopupWindow mPopWindow;
    private Activity mactivity;
    private RecruitAdapter.ViewHolder viewHolder;


    //    Constructor
    public RecruitAdapter(List<RecruitModel> mrecruitList, Activity mactivity) {
        this.mrecruitList = mrecruitList;
        this.mactivity = mactivity;
    }

    @Override
    public RecruitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recruit_item, parent, false);
        RecruitAdapter.ViewHolder holder = new RecruitAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Final so each listener created below closes over the model bound in this pass; rebinding
        // a recycled holder installs new listeners for the new model.
        final RecruitModel mrecruitmodel = mrecruitList.get(position);
        Glide.with(mactivity)
                .load(mrecruitmodel.getAvator())
                .into(holder.avatar);
        holder.username.setText(mrecruitmodel.getUsername());
        holder.created_at.setText(mrecruitmodel.getTime());
        holder.title.setText(mrecruitmodel.getRecruitName());
        holder.detail.setText(mrecruitmodel.getDetail());


        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // post left. A null image string would throw here, since equals is called on it.
        if (mrecruitmodel.getImage().equals("")
                ) {
            holder.imglinear.setVisibility(View.GONE);
        } else {
            holder.imglinear.setVisibility(View.VISIBLE);
            Glide.with(mactivity)
                    .load(mrecruitmodel.getImage())
                    .into(holder.recruitimg);
        }


//      实现点击筛选项，都能有跳转到具体招聘信息的效果
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time, so the index reflects the row's current place rather
                    // than its place when bound.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(v, mrecruitmodel.getId(), position);
                }
            }
        });
//      点击图片部分，实现图片放大的效果
        holder.recruitimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enlarges the same image string that was checked and loaded above.
                showPopupWindow(mrecruitmodel.getImage());
            }
        });

//    拨打电话
        holder.phone_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MaterialDialog.Builder builder = new MaterialDialog.Builder(mactivity);


                builder.title("确定要拨打物业电话?");
                builder.content("产生的通讯录费由运营商收取");
                builder.negativeText("取消");
                builder.negativeColor(Color.parseColor("#CCCCCC"));
                builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        if (ContextCompat.checkSelfPermission(mactivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // 申请权限
                            ActivityCompat.requestPermissions(mactivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            // Without permission the request goes out with code 1 and this tap
                            // places no call; the user must confirm again once permission is
                            // granted.
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        String PhoneNuber = mrecruitmodel.getMobile();
                        // The number is read from the model when the dialog is confirmed; a null
                        // number becomes the text tel:null.
                        intent.setData(Uri.parse("tel:" + PhoneNuber));
                        mactivity.startActivity(intent);

                    }
                });
                builder.build().show();
            }
        });

//        跳转到在线客服页面
        holder.liao_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mactivity, UKeFuActivity_.class);
                // The screen title is passed as the extra named title.
                mIntent.putExtra("title", "在线客服");
                mactivity.startActivity(mIntent);

            }
        });

    }

    //    show the image enlarged in a full-screen popup
    private void showPopupWindow(String image) {
//        instance the view
        View popupView = LayoutInflater.from(mactivity).inflate(R.layout.popuplayout_img, null);

//      instance popupwindow
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // pop_img both shows the enlarged image and acts as the close button.
        ImageView popImageView = popupView.findViewById(R.id.pop_img);
        popImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowing keeps a second tap from dismissing a popup that is already closed.
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });

        Glide.with(mactivity)
                .load(image)
                .into(popImageView);

        // These calls override the focusable flag given to the constructor and ignore outside
        // touches, so a tap on the image is the close path set up here.
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);

        // popupView serves as the parent for the window token; the popup is centred with zero
        // offsets.
        mPopWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

    }


    @Override
    public int getItemCount() {
        return mrecruitList.size();
    }

    //    Inner class
    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView username;
        TextView created_at;
        TextView title;
        TextView detail;
        LinearLayout imglinear;
        ImageView recruitimg;
        LinearLayout phone_icon;
        LinearLayout liao_icon;


        public ViewHolder(View itemView) {
            super(itemView);


            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            created_at = (TextView) itemView.findViewById(R.id.created_at);
            title = (TextView) itemView.findViewById(R.id.title);
            detail = (TextView) itemView.findViewById(R.id.detail);
            phone_icon = (LinearLayout) itemView.findViewById(R.id.phone_icon);
            liao_icon = (LinearLayout) itemView.findViewById(R.id.liao_icon);
            imglinear = (LinearLayout) itemView.findViewById(R.id.imglinear);
            recruitimg = (ImageView) itemView.findViewById(R.id.recruitimg);



        }
    }

    /**
     * jsonid receives the model's getId value.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int jsonid, int position);
    }

    public void setOnItemClickListener(RecruitAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }
}
