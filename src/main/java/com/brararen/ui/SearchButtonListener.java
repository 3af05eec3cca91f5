/*
 * Opens the search screen from the hot fragment's title-bar search button, using the fragment's
 * activity as the intent context.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

class SearchButtonListener implements View.OnClickListener {
    final HotFragment fragment;

    SearchButtonListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(
            new Intent(fragment.getActivity(), SearchActivity.class));
    }
}
