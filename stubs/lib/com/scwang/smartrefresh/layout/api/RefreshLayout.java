// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the interface its listeners receive, with
// only the members the app calls on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);
}
