package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for tkrefreshlayout's RefreshListenerAdapter: the listener of a TwinklingRefreshLayout,
 * with empty defaults so that callers override only what they need.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
