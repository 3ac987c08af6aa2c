package com.melmenia.www.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the page of the "url" extra under the "title" extra in a plain WebView, with a spinner
 * until the page has loaded.
 */
public class WebActivity extends BaseActivity {

    TextView title;
    WebView webView;
    AVLoadingIndicatorView avi;
    LinearLayout right;

    Intent intent;

    void onCreate() {
        intent = getIntent();
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        title.setText(intent.getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page; the spinner goes once a page has finished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                avi.hide();
            }
        });
        avi.show();
        webView.loadUrl(intent.getStringExtra("url"));
    }

    /**
     * Shows HTML text instead of a URL; the subclass runs it on the UI thread.
     */
    void initView(String content) {
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    void left() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
