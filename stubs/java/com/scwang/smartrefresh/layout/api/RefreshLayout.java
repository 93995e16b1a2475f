/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout), which no
 * registry serves for the Support Library. The members the app and SmartRefreshLayout use.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
