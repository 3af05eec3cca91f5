/*
 * Shows the suggestion popup with the given titles, passing false as the second argument, unless
 * the activity is finishing. Any exception is ignored.
 */
package com.brararen.ui;

class SearchShowRunnable implements Runnable {
    final SearchActivity activity;
    final String[] titles;

    SearchShowRunnable(SearchActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            try {
                this.activity.showSuggestionPopup(this.titles, false);
            } catch (Exception ex) {
            }
        }
    }
}
