/*
 * Shows a list of comment records, one row each with its time and text, and lets the user phone
 * the number stored on a row. onCreateViewHolder inflates a row, and ViewHolder caches its three
 * text views. onBindViewHolder fills them from the model at that position and attaches a click
 * handler to the mobile view. That handler shows a confirmation dialog, and only its positive
 * button leads on to a call: it checks the CALL_PHONE permission, requests it if missing, and
 * otherwise starts an ACTION_CALL intent with the row's number.
 */
package com.melmenia.www.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melmenia.www.R;
import com.melmenia.www.model.NewCommentLXModel;

import java.util.List;

public class NewCommentLXAdapter extends RecyclerView.Adapter<NewCommentLXAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so callers that change this list must notify the adapter
     * themselves before it redraws.
     */
    public List<NewCommentLXModel> mcommentList;
    private NewCommentLXAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * The activity serves as the dialog's context and as the target of the permission request and
     * startActivity.
     */
    private Activity mactivity;
    private NewCommentLXAdapter.ViewHolder viewHolder;

    //    Constructor
    public NewCommentLXAdapter(List<NewCommentLXModel> commentList, Activity activity) {
        mcommentList = commentList;
        this.mactivity = activity;

    }

    @NonNull
    @Override
    public NewCommentLXAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newcomment_item_lx, parent, false);
        NewCommentLXAdapter.ViewHolder holder = new NewCommentLXAdapter.ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Captured as final so the dialog callback reads the model bound at this position; each
        // bind replaces the listener, so a recycled row never dials the number of the item it
        // showed before.
        final NewCommentLXModel mcommentmodel = mcommentList.get(position);

        holder.lytime.setText(mcommentmodel.getTime());
        holder.comment.setText(mcommentmodel.getComment());
        holder.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mactivity);
                builder.title("确定要拨打电话?");
                builder.content("产生的通讯录费由运营商收取");
                builder.negativeText("取消");
                builder.negativeColor(Color.parseColor("#CCCCCC"));
                builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        //                    拨打电话
                        if (ContextCompat.checkSelfPermission(mactivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // 申请权限
                            ActivityCompat.requestPermissions(mactivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            // When permission is missing, the request goes out with code 1 and
                            // this tap places no call; the user has to tap and confirm again after
                            // granting.
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // If getMobile returns null, string concatenation turns the URI into the
                        // text tel:null.
                        String PhoneNuber = mcommentmodel.getMobile();
                        intent.setData(Uri.parse("tel:" + PhoneNuber));
                        mactivity.startActivity(intent);
                    }
                });
                builder.build().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mcommentList.size();
    }


    //    Inner class
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView lytime;
        TextView comment;
        TextView mobile;


        public ViewHolder(View itemView) {
            super(itemView);

            lytime = (TextView) itemView.findViewById(R.id.lytime);
            comment = (TextView) itemView.findViewById(R.id.comment);
            mobile = (TextView) itemView.findViewById(R.id.mobile);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int jsonid, int position);
    }

    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setOnItemClickListener(NewCommentLXAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }
}
