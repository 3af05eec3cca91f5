/*
 * A pull-up refresh on the grid loads the query's next page URL in the background, without the
 * cache step that first loads use.
 */
package com.brararen.ui;

import com.brararen.view.OnPullRefreshListener;
import com.brararen.view.PullToRefreshView;

class FooterRefreshListener implements OnPullRefreshListener {
  
  final VideoGridFragment   fragment;

  FooterRefreshListener(VideoGridFragment vg){
    fragment = vg;
  }
  
  @Override
  public void onRefresh(PullToRefreshView view) {
    fragment.loadUrl(fragment.dataSource.nextPageUrl());
  }
  
}
