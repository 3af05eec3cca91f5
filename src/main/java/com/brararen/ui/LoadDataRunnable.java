/*
 * Background loader for one grid page. On a first-page load it first shows the cached page for the
 * category type. It then fetches the URL and shows the parsed result. Only after that does it
 * overwrite the cache with the new response body.
 */
package com.brararen.ui;

import com.brararen.api.ApiFacade;
import com.brararen.api.VideoPageApi;
import com.brararen.http.HttpUtil;
import com.brararen.util2.FileUtils;

class LoadDataRunnable implements Runnable {
  final VideoGridFragment   fragment;
  final boolean             refresh;
  final String              url;

  LoadDataRunnable(VideoGridFragment vg,boolean onFirst, String u){
    fragment = vg;
    refresh = onFirst;
    url = u;
  }
  
  @Override
  public void run() {
    String cachePath = FileUtils.getCacheSubDir("json_data") + "/" + fragment.dataSource.type;
    if (refresh) {
      fragment.showVideos(ApiFacade.readVideoPage(cachePath));
    }
    String body = HttpUtil.fetch(url);
    fragment.showVideos(VideoPageApi.parseVideoPage(body));
    if (refresh) {
      FileUtils.writeFile(cachePath, body);
    }
  }
  
}
