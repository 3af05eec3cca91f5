/*
 * A pull-down refresh reloads the grid from the query's first page through loadUrl, so no cached
 * page is shown first.
 */
package com.brararen.ui;

import com.brararen.view.OnHeaderRefreshListener;
import com.brararen.view.PullToRefreshView;

class HeaderRefreshListener implements OnHeaderRefreshListener {
  
  final VideoGridFragment   fragment;

  HeaderRefreshListener(VideoGridFragment vg){
    fragment = vg;
  }
  
  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    fragment.loadUrl(fragment.dataSource.firstPageUrl());
  }
  
}
