/*
 * Row view cache for the favorites layout, adding the hits and favs text views to the base holder.
 */
package com.brararen.ui;

import android.widget.TextView;

class FavViewHolder extends ItemViewHolder {
  TextView   hits;
  TextView   favs;

  FavViewHolder(FavAndRecentFragment fg){
    super(fg);
  }
}
