/*
 * Forwards a pull on the hot list's refresh header to HotFragment.refresh, which asks the app for
 * new data.
 */
package com.brararen.ui;

import com.brararen.view.OnHeaderRefreshListener;
import com.brararen.view.PullToRefreshView;

class HotRefreshListener implements OnHeaderRefreshListener {
    final HotFragment fragment;

    HotRefreshListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        fragment.refresh();
    }
}
