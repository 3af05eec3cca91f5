package com.brararen.ui;

import android.view.View;

/**
 * Click on an item or group title of the "more" section; a group title carries no item, so it
 * only closes the menu.
 */
class XmlTextClickListener implements View.OnClickListener {
    final NavigationFragment fragment;

    XmlTextClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // For a group title the tag is null, so selectItem receives null.
        fragment.selectItem(v, (NavItem) v.getTag());
        fragment.navAdapter.notifyDataSetChanged();
    }
}
