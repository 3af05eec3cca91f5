/*
 * Background fetch of the filter categories for the query's type. The result is posted to the
 * fragment, where a null result leaves the title filter off.
 */
package com.brararen.ui;

import com.brararen.api.ApiFacade;
import com.brararen.model.CateInfos;

class LoadListRunnable implements Runnable {
  
  final VideoGridFragment   fragment;

  LoadListRunnable(VideoGridFragment vg){
    fragment = vg;
  }
  
  @Override
  public void run() {
    String url = "http://cdn.videoapp.example//list/" + fragment.dataSource.type + "/all/all/all/all/0/1/top.json";
    CateInfos data = ApiFacade.getCategories(url);
    fragment.showFilterOptions(data);
  }
  
}
