/*
 * Handles the search screen's back and search buttons. Search always requests page 1 with the
 * input text as typed.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.activity.finish();
                return;
            case R.id.btn_search:
                this.activity.search(1, this.activity.inputView.getText().toString());
                return;
            default:
                return;
        }
    }
}
