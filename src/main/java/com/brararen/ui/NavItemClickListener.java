package com.brararen.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the nav item that the clicked row carries in its tag; the position is not used, since
 * the "more" header takes list position 0.
 */
class NavItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Refreshed after every click, so the fragment must be attached and navAdapter set before any
     * row can be clicked.
     */
    final NavigationFragment fragment;

    NavItemClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's tag is cast to NavItem, so every clickable row needs a NavItem or null
        // in its tag.
        fragment.selectItem(view, (NavItem) view.getTag());
        // Redrawn after selecting so every row shows the new selected state.
        fragment.navAdapter.notifyDataSetChanged();
    }
}
