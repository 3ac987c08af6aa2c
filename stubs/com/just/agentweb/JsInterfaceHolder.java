package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's JsInterfaceHolder: adds Java objects to the page's scripts by name.
 */
public class JsInterfaceHolder {

    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
