/*
 * Playlist variant of the favorites adapter; state 3 makes batch delete remove videos from the
 * playlist.
 */
package com.brararen.ui;

import android.content.Context;

class HistoryAdapter extends FavListAdapter {
  public HistoryAdapter(FavAndRecentFragment fg, Context context){
    super(fg,context);
  }

  @Override public int getState(){
    return 3;
  }

}
