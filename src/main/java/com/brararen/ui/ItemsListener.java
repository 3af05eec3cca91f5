/*
 * Observer that NotifyListenersRunnable calls with the freshly fetched hot-recommendation data.
 */
package com.brararen.ui;

import com.brararen.model.HotRecommendInfos;

public interface ItemsListener {
  public void onItems(HotRecommendInfos infos);
}
