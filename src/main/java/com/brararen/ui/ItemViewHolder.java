/*
 * Caches a row's thumbnail, name and state views in the view tag, so recycled rows skip
 * findViewById.
 */
package com.brararen.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
  TextView                     name;
  TextView                     state;
  ImageView                    thumb;
  final FavAndRecentFragment   fragment;

  ItemViewHolder(FavAndRecentFragment fg){
    fragment=fg;
  }
}
