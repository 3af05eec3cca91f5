/*
 * Builds the side-menu rows for NavigationFragment, reusing a recycled row when the list offers
 * one and highlighting the row whose item is the fragment's currentItem.
 */
package com.brararen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararen.index.R;

/**
 * Rows of the side menu: the item's title with its icon on the left, tagged with the item.
 */
class NavAdapter extends ArrayAdapter<NavItem> {
    final NavigationFragment fragment;

    NavAdapter(NavigationFragment fragment, Context context) {
        super(context, 0);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        NavItem item = getItem(position);

        if (convertView == null) {
            row = (TextView) View.inflate(getContext(), R.layout.ly_nav_item, null);
        } else {
            row = (TextView) convertView;
        }

        row.setText(item.title);
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        // NavItemClickListener reads the clicked item back from this tag rather than from the list
        // position.
        row.setTag(item);
        // The background is set on every call, because a recycled row may still carry the
        // highlight of the item it showed before.
        row.setBackgroundResource(item == fragment.currentItem
            ? R.drawable.nav_item_press : R.drawable.nav_item_sel);
        return row;
    }
}
