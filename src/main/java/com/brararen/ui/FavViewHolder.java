package com.brararen.ui;

import android.widget.TextView;

class FavViewHolder extends ItemViewHolder {
  TextView   hits;
  TextView   favs;
  final FavAndRecentFragment   fragment3;

  FavViewHolder(FavAndRecentFragment fg){
    super(fg);
    fragment3=fg;
  }
}
