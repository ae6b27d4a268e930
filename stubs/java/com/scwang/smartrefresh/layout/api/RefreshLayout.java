// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what the app calls on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refresh at once. */
    void finishRefresh();

    /** Ends the refresh after delayMillis. */
    void finishRefresh(int delayMillis);

    /** Ends a load-more (this stand-in starts none, so there is none to end). */
    void finishLoadMore();
}
