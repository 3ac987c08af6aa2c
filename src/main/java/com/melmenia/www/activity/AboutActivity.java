package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.melmenia.www.R;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Runs only after the layout's views are bound. It stores the database helper in the shared static
 * QuanStatic.dataHelper, overwriting whatever an earlier screen put there.
 */
@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    Context context;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper= DBHelper.getHelper(this);
        LinearLayout outBar = (LinearLayout)this.findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this,outBar);
    }

    @Click(R.id.left)
    void left() {
        this.finish();
    }

}
