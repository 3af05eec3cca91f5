/*
 * Callback told when a PullToRefreshView asks for a refresh.
 */
package com.brararen.view;

public interface OnPullRefreshListener 
{

	public abstract void onRefresh(PullToRefreshView view);
}
