package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;
import com.brararen.storage.VideoStore;

class BatchActionClickListener2 implements View.OnClickListener {

  final FavAndRecentFragment   fragment;

  BatchActionClickListener2(FavAndRecentFragment instance){
    fragment = instance;
  }

  @Override
  public void onClick(View v) {
    int statue = fragment.adapter.getState();
    for (Video o : fragment.popup.getSelected()) {
      if (statue == 0) {
        VideoStore.getInstance(fragment.getActivity()).removeRecent(o);
      } else if (statue == 1) {
        VideoStore.getInstance(fragment.getActivity()).removeFavorite(o);
      } else if (statue == 3) {
        VideoStore.getInstance(fragment.getActivity()).removeFromPlaylist(o);
      }

    }
    fragment.popup.dismiss();
  }

}
