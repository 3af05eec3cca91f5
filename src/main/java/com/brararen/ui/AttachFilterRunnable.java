/*
 * Runs on the UI thread once filter categories have loaded, and makes the fragment's title open a
 * filter popup built from them; a null result leaves the title inert.
 */
package com.brararen.ui;

import com.brararen.model.CateInfos;

class AttachFilterRunnable implements Runnable {
  
  final VideoGridFragment   fragment;
  final CateInfos           options;

  AttachFilterRunnable(VideoGridFragment vg,CateInfos op){
    fragment = vg;
    options = op;
  }
  
  @Override
  public void run() {
    if (options != null) {
      fragment.titleView.setOnClickListener(new FilterClickListener(this));
    }
  }

  
}
