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
      Video o = fragment.adapter.getItem(i);
      if (!fragment.popup.isSelected(o)) {
        fragment.popup.select(o);
      }
      fragment.adapter.notifyDataSetChanged();
    }
  }

}
