/*
 * Inflates activity_test1 and lets ButterKnife fill the two fields with a RecyclerView and a
 * SmartRefreshLayout; the activity does nothing further with them.
 */
package com.melmenia.www.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melmenia.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views that Test1Activity_ViewBinding binds: a list inside a pull-to-refresh layout.
 */
public class Test1Activity extends AppCompatActivity {

    RecyclerView rvRefresh;
    SmartRefreshLayout srlControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test1);
        // Must come after setContentView, because binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

}
