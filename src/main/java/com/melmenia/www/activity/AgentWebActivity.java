/*
 * Shows a web page inside the content layout using AgentWeb, with the url and the page title taken
 * from the launching intent. onCreate() must run after the views are bound, because it reads
 * outBar, title and content. It builds mAgentWeb, which the back handler and the pause, resume and
 * destroy overrides then drive.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.utils.PublicUtil;
import com.just.agentweb.AgentWeb;

public class AgentWebActivity extends BaseActivity {
    LinearLayout outBar;
    LinearLayout content;
    Context context;
    Intent intent;
    TextView title;

    AgentWeb mAgentWeb;

    void onCreate() {
        intent = this.getIntent();
        context  = this;
        PublicUtil.initBarHeight(this, outBar);
        String url = intent.getStringExtra("url");
        this.title.setText(intent.getStringExtra("title"));
        // The web view fills content in both directions. A missing url extra reaches go() as null.
        mAgentWeb = AgentWeb.with(this)   //传入Activity or Fragment
                .setAgentWebParent(content , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))   //传入AgentWeb 的父控件
                .useDefaultIndicator()  //开启进度条
                .createAgentWeb()  //创建 AgentWeb。
                .ready()
                .go(url);
    }

    @Override
    public void onBackPressed() {
        // back() returning false means the web history has no earlier page, so the back key closes
        // the activity instead.
        if(!mAgentWeb.back()){
            this.finish();
        }
    }

    void left() {
        this.finish();
    }

    @Override
    protected void onPause() {
        // mAgentWeb is null until onCreate() has built it, so each lifecycle hook checks it before
        // forwarding.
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
