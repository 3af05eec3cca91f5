/*
 * Select-all handler that marks every adapter row as selected in the popup, skipping rows already
 * selected, and redraws the list so that selected rows show the dark background.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;

class FavAndRecentSelectAllClickListener implements View.OnClickListener {

  final FavAndRecentFragment   fragment;

  FavAndRecentSelectAllClickListener(FavAndRecentFragment instance){
    fragment = instance;
  }

  @Override
  public void onClick(View v) {
    int count = fragment.adapter.getCount();
    for (int i = 0; i < count; i++) {
      Video video = fragment.adapter.getItem(i);
      if (!fragment.popup.isSelected(video)) {
        fragment.popup.select(video);
      }
      fragment.adapter.notifyDataSetChanged();
    }
  }

}
