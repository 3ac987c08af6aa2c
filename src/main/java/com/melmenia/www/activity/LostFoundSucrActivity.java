/*
 * Hosts the lost and found posting forms as two tabs sharing frameLayout. onCreate opens on
 * LostSubmitFragment. lost_text and found_text swap the tab colours and backgrounds and put a new
 * instance of the matching form fragment into frameLayout.
 */
package com.melmenia.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmenia.www.R;
import com.melmenia.www.fragment.FoundSubmitFragment;
import com.melmenia.www.fragment.LostSubmitFragment;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 失物招领发布
 */
@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_lost_found_sucr)
public class LostFoundSucrActivity extends BaseActivity {

    @ViewById
    TextView lost_text, found_text;

    Context context;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        // The lost form is shown first, matching the styling that lost_text() applies.
        replaceFragment(new LostSubmitFragment());

    }

    /**
     * Each tap builds a new LostSubmitFragment, so anything typed into a form that is replaced
     * this way is not carried over.
     */
    @Click
    void lost_text() {
        lost_text.setTextColor(Color.parseColor("#ffffff"));
        lost_text.setBackgroundResource(R.drawable.new_lost_bg);
        found_text.setTextColor(Color.parseColor("#f08d1d"));
        found_text.setBackgroundResource(R.drawable.new_found_bg);
        replaceFragment(new LostSubmitFragment());
    }

    @Click
    void found_text() {
        lost_text.setTextColor(Color.parseColor("#f08d1d"));
        lost_text.setBackgroundResource(R.drawable.new_lost_bg1);
        found_text.setTextColor(Color.parseColor("#ffffff"));
        found_text.setBackgroundResource(R.drawable.new_found_bg1);
        replaceFragment(new FoundSubmitFragment());
    }


    /**
     * Replaces whatever fragment frameLayout holds without adding to the back stack, so Back
     * leaves the screen instead of returning to the other tab.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    @Click
    void left() {
        finish();
    }
}
