/*
 * Passes the held keyword list unchanged to the activity's showKeywordButtons.
 */
package com.brararen.ui;

import java.util.List;

class SearchListRunnable implements Runnable {
    final SearchActivity activity;
    final List list;

    SearchListRunnable(SearchActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        this.activity.showKeywordButtons(this.list);
    }
}
