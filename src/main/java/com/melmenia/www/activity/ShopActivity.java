/*
 * Shows the shop web page inside the content layout through AgentWeb and passes the current
 * QuanStatic.ticket in the page URL. The web view follows the activity's pause, resume and
 * destroy, and the back key goes back through page history before closing the screen.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.just.agentweb.AgentWeb;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shop)
public class ShopActivity extends BaseActivity {
    Context context;
    @ViewById
    LinearLayout outBar,content;

    AgentWeb mAgentWeb;
    @AfterViews
    void onCreate(){
        context = this;

        PublicUtil.initBarHeight(this, outBar);

        // String concatenation turns a null ticket into the text "null" in the URL.
        String shopUrl = "https://shop.example/h5/#/?ticket=" + QuanStatic.ticket;

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(shopUrl);
    }

    @Override
    public void onBackPressed() {
        // back() returns false when no page history is left, and only then is the screen closed.
        if (!mAgentWeb.back()) {
            finish();
        }

    }

    @Click
    void left(){
        finish();
    }

    @Override
    protected void onPause() {
        // mAgentWeb is set only once the views are bound, so lifecycle calls that arrive before
        // that are skipped.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
