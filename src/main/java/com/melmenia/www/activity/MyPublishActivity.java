/*
 * Hosts four neighbor-content pages in a ViewPager kept in step with a NavigationTabStrip, and
 * offers a bottom share dialog for a given JSON item. The no-argument onCreate reads outBar,
 * viewPager and navigationTabStrip, so it must run only after they are bound. It builds the four
 * fragments in the same order as CHANNELS, so tab index i always shows fragment i. Each finished
 * tab selection writes the chosen title into origin, which starts as the first title. outShare
 * uses the item's image as a bitmap, or the launcher icon when there is none, and hands the item
 * to WechatUtil from either dialog button.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NeighborAdapter;
import com.melmenia.www.fragment.NeighborCarpoolFragment;
import com.melmenia.www.fragment.NeighborCarpoolFragment_;
import com.melmenia.www.fragment.NeighborHuoDFragment;
import com.melmenia.www.fragment.NeighborHuoDFragment_;
import com.melmenia.www.fragment.NeighborRentingFragment;
import com.melmenia.www.fragment.NeighborRentingFragment_;
import com.melmenia.www.fragment.NeighborShareFragment;
import com.melmenia.www.fragment.NeighborShareFragment_;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.WechatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

public class MyPublishActivity extends BaseActivity {
    LinearLayout outBar;
    ViewPager viewPager;
    NavigationTabStrip navigationTabStrip;
    /**
     * Title of the currently selected tab; set to CHANNELS[0] in onCreate and replaced on each
     * finished tab selection.
     */
    String origin = "";
    private static final String[] CHANNELS = new String[]{
            "邻里圈", "邻里出行", "周边租房", "邻里活动"};
    /**
     * Fixed-size list view over CHANNELS, passed to the adapter as page titles; its order must
     * match the order of the fragments list.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    NeighborAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();
    NeighborShareFragment shareFragment;
    NeighborCarpoolFragment carpoolFragment;
    NeighborRentingFragment rentingFragment;
    NeighborHuoDFragment huoDFragment;
    Context context;
    /**
     * Holds the dialog last shown by outShare; the button handlers read this field when clicked,
     * so they reach the dialog even though it is assigned only after the builder chain returns.
     */
    BaseBottomDialog baseBottomDialog;

    /**
     * Each fragment gets its origin set before it is added, and the add order here fixes which
     * page each tab index shows.
     */
    void onCreate() {
        context = this;
        PublicUtil.initBarHeight(this, outBar);
        // Matches the strip's starting index 0 set in initMagicIndicator.
        origin = CHANNELS[0];
        shareFragment = new NeighborShareFragment_();
        shareFragment.origin = "myPublishActivity";
        fragments.add(shareFragment);
        carpoolFragment = new NeighborCarpoolFragment_();
        carpoolFragment.origin = "myPublishActivity";
        fragments.add(carpoolFragment);
        rentingFragment = new NeighborRentingFragment_();
        rentingFragment.origin = "myPublishActivity";
        fragments.add(rentingFragment);
        huoDFragment = new NeighborHuoDFragment_();
        huoDFragment.origin = "myPublishActivity";
        fragments.add(huoDFragment);
        // With four pages, a limit of 4 keeps all four page fragments attached while switching
        // tabs; any limit of 3 or more would cover four pages.
        viewPager.setOffscreenPageLimit(4);
        adapter = new NeighborAdapter(getSupportFragmentManager(), fragments, mDataList);
        viewPager.setAdapter(adapter);
        // Runs last, once the pager already has its adapter.
        initMagicIndicator();
    }

    void initMagicIndicator() {
        navigationTabStrip.setTitles(CHANNELS);
        // Only the end callback acts; the start callback is empty, so origin and the visible page
        // change only once the strip reports the selection as ended.
        navigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {

            }

            @Override
            public void onEndTabSelected(String title, int index) {
                // The index maps straight into CHANNELS, e.g. index 2 sets origin to the third
                // title and shows the third fragment.
                origin = CHANNELS[index];
                viewPager.setCurrentItem(index);
            }
        });
        // Links strip and pager starting at tab 0, so swiping pages also moves the strip.
        navigationTabStrip.setViewPager(viewPager, 0);
    }

    /**
     * When PublicUtil.ckSt accepts the item's "image" string, the picture is loaded first and the
     * dialog appears only once Glide delivers it; otherwise the dialog opens at once with the
     * launcher icon. Both buttons pass the same item and differ only in the mode number, 1 or 2,
     * given to WechatUtil.intShareSession.
     */
    public void outShare(JSONObject object) {
        if (PublicUtil.ckSt(object.getString("image"))) {
            // SimpleTarget delivers the decoded Drawable asynchronously; nothing is shown until
            // onResourceReady runs.
            Glide.with(context).load(object.getString("image")).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Converted once so both buttons share the same Bitmap.
                    Bitmap bitmap = PublicUtil.drawable2Bitmap(resource);
                    // The view listener wires the two buttons after dialog_layout is inflated.
                    baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                            .setViewListener(view -> {
                                RelativeLayout relativeWechat = view.findViewById(R.id.mRlWechat);
                                relativeWechat.setOnClickListener(v -> {
                                    WechatUtil.intShareSession(context, baseBottomDialog, 1, object, bitmap);
                                });
                                RelativeLayout mRlWeixinCircle = view.findViewById(R.id.mRlWeixinCircle);
                                mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WechatUtil.intShareSession(context, baseBottomDialog, 2, object, bitmap);
                                    }
                                });
                            })
                            .setLayoutRes(R.layout.dialog_layout)
                            .setTag("BottomDialog")
                            .show();
                }
            });
        } else {
            // No usable image: same dialog and buttons, but the icon resource id is passed in
            // place of a bitmap.
            baseBottomDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(view -> {
                        RelativeLayout relativeWechat = view.findViewById(R.id.mRlWechat);
                        relativeWechat.setOnClickListener(v -> {
                            WechatUtil.intShareSession(context, baseBottomDialog, 1, object, R.mipmap.ic_launcher);
                        });
                        RelativeLayout mRlWeixinCircle = view.findViewById(R.id.mRlWeixinCircle);
                        mRlWeixinCircle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WechatUtil.intShareSession(context, baseBottomDialog, 2, object, R.mipmap.ic_launcher);
                            }
                        });
                    })
                    .setLayoutRes(R.layout.dialog_layout)
                    .setTag("BottomDialog")
                    .show();
        }
    }

    /**
     * Bound to the left view's click; closes the screen without setting a result.
     */
    void left() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
