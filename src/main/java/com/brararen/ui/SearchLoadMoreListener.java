/*
 * When the pull-to-refresh view fires, loads the next page for the current keyword by searching
 * page plus one.
 */
package com.brararen.ui;

import com.brararen.view.OnPullRefreshListener;
import com.brararen.view.PullToRefreshView;

class SearchLoadMoreListener implements OnPullRefreshListener {
	final SearchActivity activity;

	SearchLoadMoreListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		activity.search(activity.page + 1, activity.currentKeyword);
	}
}
