/*
 * Shows the user's own lost and found entries as two tabs sharing frameLayout. onCreate opens on
 * LostSelectSubmitFragment. Tapping lost_text or found_text swaps both tabs' text colours and
 * backgrounds and puts a new instance of the matching fragment into frameLayout.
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
import com.melmenia.www.fragment.FoundSelectSubmitFragment;
import com.melmenia.www.fragment.LostSelectSubmitFragment;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的失物招领
 */
@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_lost_found_my)
public class LostFoundMyActivity extends BaseActivity {

    @ViewById
    TextView lost_text, found_text;

    Context context;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        replaceFragment(new LostSelectSubmitFragment());
    }

    /**
     * Repeat taps on the tab already shown still build a new fragment and replace the current one,
     * so its list starts over.
     */
    @Click
    void lost_text() {
        lost_text.setTextColor(Color.parseColor("#ffffff"));
        lost_text.setBackgroundResource(R.drawable.new_lost_bg);
        found_text.setTextColor(Color.parseColor("#f08d1d"));
        found_text.setBackgroundResource(R.drawable.new_found_bg);
        replaceFragment(new LostSelectSubmitFragment());
    }

    @Click
    void found_text() {
        // The found tab's styling is the exact colour swap of the lost tab's.
        lost_text.setTextColor(Color.parseColor("#f08d1d"));
        lost_text.setBackgroundResource(R.drawable.new_lost_bg1);
        found_text.setTextColor(Color.parseColor("#ffffff"));
        found_text.setBackgroundResource(R.drawable.new_found_bg1);
        replaceFragment(new FoundSelectSubmitFragment());
    }


    /**
     * replace removes whatever fragment frameLayout holds. The transaction is not added to the
     * back stack, so Back does not return to the previous tab.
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
