package com.brararen.ui;

import android.content.Context;

class HistoryAdapter extends FavListAdapter {
  final FavAndRecentFragment   fragment4;

  public HistoryAdapter(FavAndRecentFragment fg, Context context){
    super(fg,context);
    fragment4=fg;
  }

  @Override public int getState(){
    return 3;
  }

}
