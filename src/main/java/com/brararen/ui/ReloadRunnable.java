/*
 * Delayed start-up step that loads the filter categories and, if the grid is still empty, runs a
 * first-page load that shows cached data first.
 */
package com.brararen.ui;

class ReloadRunnable implements Runnable {
  
  final VideoGridFragment   fragment;

  ReloadRunnable(VideoGridFragment vg){
    fragment = vg;
  }
  
  @Override
  public void run() {
    fragment.loadNetworkList();
    if (fragment.gridAdapter.isEmpty()) {
      fragment.fetch(true, fragment.dataSource.firstPageUrl());
    }
  }
  
}
