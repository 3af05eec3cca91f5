/*
 * Delete handler for the selection popup. It removes each selected video from the VideoStore list
 * that matches the adapter's state (0 recent, 1 favorites, 3 playlist), then closes the popup.
 */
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
    int state = fragment.adapter.getState();
    for (Video video : fragment.popup.getSelected()) {
      // Any other state value removes nothing.
      if (state == 0) {
        VideoStore.getInstance(fragment.getActivity()).removeRecent(video);
      } else if (state == 1) {
        VideoStore.getInstance(fragment.getActivity()).removeFavorite(video);
      } else if (state == 3) {
        VideoStore.getInstance(fragment.getActivity()).removeFromPlaylist(video);
      }

    }
    // Dismissing fires PopupDismissListener, which clears the selection and redraws the rows.
    fragment.popup.dismiss();
  }

}
