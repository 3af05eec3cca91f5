package com.brararen.ui;

import android.support.v4.app.Fragment;

/**
 * One entry of the side menu read from res/xml/nav.xml; its title is also the tag of its
 * fragment.
 */
class NavItem {
    /**
     * The menu that lists this entry, set once at construction.
     */
    final NavigationFragment fragmentOwner;
    String title;
    int iconRes;
    int type;
    Fragment fragment;

    NavItem(NavigationFragment owner) {
        this.fragmentOwner = owner;
    }
}
