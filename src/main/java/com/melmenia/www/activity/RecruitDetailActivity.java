/*
 * Shows one recruitment post passed in through intent extras and offers actions on it: enlarging
 * its image in a full-screen popup, calling the post's mobile number after a confirmation dialog,
 * opening the online support chat, and going back. The no-argument onCreate runs after the
 * subclass has bound the views. It fills them from the extras and keeps mobile_new and image_new
 * for the click handlers. mPopWindow holds the latest popup so that onDestroy can close it.
 */
package com.melmenia.www.activity;

import android.Manifest;
import android.content.Context;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecruitDetailActivity extends BaseActivity {

    private Context context;

    CircleImageView avatar;

    TextView username;

    TextView created_at;

    TextView titlenew;

    TextView detail;

    LinearLayout imglinear;

    ImageView recruitimg;

    /**
     * Latest popup shown; each showPopupWindow call replaces it.
     */
    private PopupWindow mPopWindow;
    private String mobile_new;
    private String image_new;

    void onCreate() {
        context = this;

        QuanStatic.dataHelper = DBHelper.getHelper(this);

        LinearLayout pad = findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, pad);

        // Extras are read with the keys RecruitActivity puts. A missing key gives null, which
        // leaves that text view empty.
        Intent intent = getIntent();
        String avator_new = intent.getStringExtra("avator_new");
        String username_new = intent.getStringExtra("username_new");
        String time_new = intent.getStringExtra("time_new");
        String title_new = intent.getStringExtra("recruitname_new");
        String detail_new = intent.getStringExtra("detail_new");
        mobile_new = intent.getStringExtra("mobile_new");
        image_new = intent.getStringExtra("image_new");

        Glide.with(this).load(avator_new).into(avatar);
        username.setText(username_new);
        created_at.setText(time_new);
        titlenew.setText(title_new);
        detail.setText(detail_new);


        // A null or empty image URL hides the whole image block. Otherwise the block is shown and
        // the image loaded, and only then can it be tapped.
        if(image_new == null || image_new.equals("")){
            imglinear.setVisibility(View.GONE);
        }else{
            imglinear.setVisibility(View.VISIBLE);
            Glide.with(this).load(image_new).into(recruitimg);
        }
    }

    /**
     * Bound to the image tap; enlarges the same URL that is shown inline.
     */
    void recruitimg() {
        showPopupWindow(image_new);
    }

    /**
     * Bound to the phone icon; dials only after the user confirms the dialog.
     */
    void phone_icon() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("确定要拨打物业电话?");
        builder.content("产生的通讯录费由运营商收取");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("确定");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // CALL_PHONE is a runtime permission. If it is not yet granted, the system prompt
                // is shown with request code 1 and this tap places no call.
                if (ContextCompat.checkSelfPermission(RecruitDetailActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RecruitDetailActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                    // Calling without the permission would throw a SecurityException
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials directly, using the number taken from the mobile_new extra.
                intent.setData(Uri.parse("tel:" + mobile_new));
                startActivity(intent);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Opens the support chat screen and passes a title extra.
     */
    void liao_icon() {
        Intent intent = new Intent(this, UKeFuActivity_.class);
        intent.putExtra("title", "在线客服");
        startActivity(intent);
    }

    void left() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A popup still attached when the activity goes away would leak its window, so it is
        // dismissed first.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds a new full-screen popup on each call and stores it in mPopWindow.
     */
    private void showPopupWindow(String url) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuplayout_img, null);

        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        ImageView pop_img = (ImageView) contentView.findViewById(R.id.pop_img);

        // Tapping the enlarged image is the way to close it, since outside touches are disabled
        // below.
        pop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });

        Glide.with(this).load(url).into(pop_img);

        mPopWindow.setOutsideTouchable(false);
        // Overrides the true passed to the constructor, so the popup does not take focus. It runs
        // before showAtLocation so that the setting applies to this showing.
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

}
