package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's PreAgentWeb: the built AgentWeb before its first page.
 */
public class PreAgentWeb {

    private final AgentWeb agentWeb;
    private final WebView webView;

    PreAgentWeb(AgentWeb agentWeb, WebView webView) {
        this.agentWeb = agentWeb;
        this.webView = webView;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return agentWeb;
    }
}
