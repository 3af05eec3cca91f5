/*
 * Callback that PullToRefreshView calls when a header refresh starts.
 */
package com.brararen.view;

public interface OnHeaderRefreshListener {

    public abstract void onHeaderRefresh(PullToRefreshView view);
}
