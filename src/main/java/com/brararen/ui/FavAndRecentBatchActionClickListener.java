package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;
import com.brararen.storage.VideoStore;

class FavAndRecentBatchActionClickListener implements View.OnClickListener {

  final FavAndRecentFragment   fragment;

  FavAndRecentBatchActionClickListener(FavAndRecentFragment instance){
    fragment = instance;
  }

  @Override
  public void onClick(View v) {
    int statue = fragment.adapter.getState();
    for (Video o : fragment.popup.getSelected()) {
      if (statue == 0) {
        VideoStore.getInstance(fragment.getActivity()).insertRecent(o);
      } else if (statue == 1) {
        VideoStore.getInstance(fragment.getActivity()).insertFavorite(o);
      } else if (statue == 3) {
        VideoStore.getInstance(fragment.getActivity()).insertPlaylist(o);
      }

    }
    fragment.popup.dismiss();
  }

}
