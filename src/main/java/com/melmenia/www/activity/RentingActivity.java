/*
 * Hosts a two-tab screen where the lost_text and found_text tabs restyle both labels and swap a
 * fresh fragment into R.id.frameLayout. The right button is visible only on the first tab and
 * opens NeighborSend2Activity_ for a result. onCreate() runs after the views are bound: it shares
 * a DBHelper through the static QuanStatic.dataHelper, shows the first tab and registers on the
 * default EventBus, which onDestroy undoes. outShare builds a bottom sharing dialog whose two
 * tiles hand the given JSON and an image to WechatUtil.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melmenia.www.R;
import com.melmenia.www.fragment.RentingOneFragment_;
import com.melmenia.www.fragment.RentingTwoFragment_;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.melmenia.www.utils.WechatUtil;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_renting)
public class RentingActivity extends BaseActivity {
    Context context;
    @ViewById
    LinearLayout right;
    @ViewById
    TextView lost_text, found_text;
    /**
     * Kept as a field rather than a local because the click lambdas in outShare read it when a
     * tile is tapped, after create()...show() has assigned it.
     */
    BaseBottomDialog baseBottomDialog;

    void onCreate() {
        context = this;
        // The static field is shared, and both activities shown here overwrite it when they start.
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        LinearLayout id = findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, id);
        replaceFragment(new RentingOneFragment_());
        EventBus.getDefault().register(this);
    }


    /**
     * Selects the first tab. Both labels are styled explicitly rather than toggled, so repeated
     * clicks give the same result. A new fragment instance replaces the shown one, discarding its
     * state.
     */
    @Click
    void lost_text() {
        lost_text.setTextColor(Color.parseColor("#ffffff"));
        lost_text.setBackgroundResource(R.drawable.new_lost_bg);

        found_text.setTextColor(Color.parseColor("#f08d1d"));
        found_text.setBackgroundResource(R.drawable.new_found_bg);
        replaceFragment(new RentingOneFragment_());
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of lost_text() using the *_bg1 backgrounds; it hides the right button, so that button
     * acts only from the first tab.
     */
    @Click
    void found_text() {
        lost_text.setTextColor(Color.parseColor("#f08d1d"));
        lost_text.setBackgroundResource(R.drawable.new_lost_bg1);

        found_text.setTextColor(Color.parseColor("#ffffff"));
        found_text.setBackgroundResource(R.drawable.new_found_bg1);
        replaceFragment(new RentingTwoFragment_());
        right.setVisibility(View.GONE);
    }

    /**
     * replace() removes any fragment already in the container, so only one tab's fragment is
     * attached; commit() schedules the swap rather than running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    @Click
    void right() {
        Intent intent = new Intent(context, NeighborSend2Activity_.class);
        intent.putExtra("origin", "");
        intent.putExtra("type", "2");
        startActivityForResult(intent, 1024);
    }


    /**
     * Any resultCode other than 0 (Activity.RESULT_CANCELED) reloads the first tab with a new
     * fragment, whatever the request code. A cancelled return leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0 != resultCode) {
            if (1024 == requestCode) {
                replaceFragment(new RentingOneFragment_());
            } else {
                replaceFragment(new RentingOneFragment_());
            }
        }

    }

    @Click
    void left() {
        this.finish();
    }

    /**
     * 弹出一个分享用的BottomDialog
     */
    public void outShare(JSONObject ob) {


        PublicUtil.logd("image: " + ob.getString("image"));

        // When PublicUtil.ckSt accepts the image value, the dialog waits for Glide to deliver that
        // image and shares it as a Bitmap. Otherwise the dialog is shown at once with
        // R.mipmap.ic_launcher.
        if (PublicUtil.ckSt(ob.getString("image"))) {

            // Glide.with(context) ties the request to this activity's lifecycle, so the request is
            // cleared when the activity is destroyed.
            Glide
                    .with(context)
                    .load(ob.getString("image"))
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            Drawable drawable = resource;
                            Bitmap bitmap = PublicUtil.drawable2Bitmap(drawable);
                            // The mRlWechat tile passes 1 and mRlWeixinCircle passes 2 to
                            // WechatUtil.intShareSession, both with the same Bitmap. Listeners are
                            // set in setViewListener because the tiles exist only after
                            // dialog_layout is inflated.
                            baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                                    .setViewListener(v -> {
                                        ((RelativeLayout) v.findViewById(R.id.mRlWechat)).setOnClickListener(view ->
                                                WechatUtil.intShareSession(context, baseBottomDialog, 1, ob, bitmap));
                                        ((RelativeLayout) v.findViewById(R.id.mRlWeixinCircle)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                WechatUtil.intShareSession(context, baseBottomDialog, 2, ob, bitmap);
                                            }
                                        });
                                    })
                                    .setLayoutRes(R.layout.dialog_layout)
                                    .setTag("BottomDialog")
                                    .show();
                        }
                    });
        } else {
            // Same dialog as the image branch, but built immediately and passing the launcher
            // icon's resource id instead of a Bitmap.
            baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(v -> {
                        ((RelativeLayout) v.findViewById(R.id.mRlWechat)).setOnClickListener(view ->
                                WechatUtil.intShareSession(context, baseBottomDialog, 1, ob, R.mipmap.ic_launcher));
                        ((RelativeLayout) v.findViewById(R.id.mRlWeixinCircle)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WechatUtil.intShareSession(context, baseBottomDialog, 2, ob, R.mipmap.ic_launcher);
                            }
                        });
                    })
                    .setLayoutRes(R.layout.dialog_layout)
                    .setTag("BottomDialog")
                    .show();
        }
    }

    /**
     * Unregisters before super.onDestroy() so the bus stops delivering BlackMessage events to this
     * activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives each BlackMessage posted on the default bus between registration in onCreate() and
     * onDestroy().
     */
    @Subscribe
    public void onMessageEvent(BlackMessage message) {
        if (message.getmMsg().equals("black_success_4")) {

        }
    }


}
