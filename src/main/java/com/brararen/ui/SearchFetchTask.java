/*
 * Fetches a page of search results, shows it, then saves the keyword to history.
 */
package com.brararen.ui;

import android.text.TextUtils;

import com.brararen.api.ApiFacade;

import java.net.URLEncoder;

class SearchFetchTask implements Runnable {
	final SearchActivity activity;
	final String keyword;

	SearchFetchTask(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		String cat = activity.getIntent().getStringExtra("cat");
		// A missing or empty cat falls back to a fixed category. The activity's trimmed, encoded
		// current keyword and its page follow.
		String url = "http://cdn.videoapp.example/so/json/0/0/10/"
				+ (TextUtils.isEmpty(cat) ? "abc" : cat) + "/"
				+ URLEncoder.encode(activity.currentKeyword.trim()) + "/"
				+ activity.page;
		activity.showPage(ApiFacade.getVideoPage(url));
		activity.saveHistory(keyword);
	}
}
