/*
 * Shows a search screen with a sized top bar and a left button that closes it. onCreate() runs
 * once the subclass has set the layout; it stores this activity as the Context and shares a
 * DBHelper through the static QuanStatic.dataHelper.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    Context context;
    private CallBack callBack  = new CallBack() {
        @Override
        public void slove(JSONObject ob) {
            String origin = ob.getString("origin");
        }
    };

    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        LinearLayout id = findViewById(R.id.outBar);
        PublicUtil.initBarHeight(this, id);

    }

    @Click
    void left() {
        this.finish();
    }
}
