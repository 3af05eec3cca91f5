/*
 * Keeps a hot-list row's title and its five poster views in the row's tag, so a recycled row skips
 * the view lookups.
 */
package com.brararen.ui;

import android.widget.TextView;

import com.brararen.view.VstImageView;

class HotViewHolder {
    final HotFragment fragment;
    TextView title;
    VstImageView[] images;

    HotViewHolder(HotFragment fragment) {
        this.fragment = fragment;
    }
}
