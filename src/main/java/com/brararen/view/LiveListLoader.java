/*
 * Background task that loads the live category data and passes each result to the list view
 * through scheduleCategoryUpdate. In custom mode it fetches the account's list with the stored
 * cookie and hands it over once. Otherwise it hands over two results in turn, the cached one and
 * then the fetched one. Each of these has the often-seen category inserted at the front, and a
 * null result is still passed on.
 */
package com.brararen.view;

import com.brararen.api.AccountApi;
import com.brararen.api.ApiFacade;
import com.brararen.api.LiveParser;
import com.brararen.http.HttpUtil;
import com.brararen.model.LiveTypeInfos;
import com.brararen.ui.VstApp;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.FileUtils;

class LiveListLoader implements Runnable {

	final LiveListView liveListView;
	

	  LiveListLoader( LiveListView liveListView)
	  {
	    this.liveListView = liveListView;
	  }
	

	
	
	public void run()
	{
	    // The custom list gets no often-seen category and is never written to the cache.
	    if(liveListView.isCustom())
	    {
	        String cookie = AppPreferences.getCookie(liveListView.getContext());
	        String json = AccountApi.getLiveJson(cookie);
	        LiveTypeInfos infos = LiveParser.parseLiveJson(json);
	        liveListView.scheduleCategoryUpdate(infos);
	    } else
	    {
	        // show the cached list first, then load the current one and cache it
	        String cachePath = FileUtils.getCacheSubDir("json_data") + "/live";
	        LiveTypeInfos cachedInfos = ApiFacade.getLiveList(cachePath);
	        if(cachedInfos != null && cachedInfos.liveTypes != null)
	        {
	            // Inserting at index 0 makes the often-seen category the first tab and the first
	            // pager page.
	            cachedInfos.liveTypes.add(0, liveListView.getOftenSeeType());
	        }
	        liveListView.scheduleCategoryUpdate(cachedInfos);
	        String json = HttpUtil.fetch(VstApp.LIST_URL);
	        LiveTypeInfos freshInfos = LiveParser.parseLiveJson(json);
	        if(freshInfos != null && freshInfos.liveTypes != null)
	        {
	            freshInfos.liveTypes.add(0, liveListView.getOftenSeeType());
	        }
	        liveListView.scheduleCategoryUpdate(freshInfos);
	        // Only fetched text that parsed replaces the cache, so a failed fetch keeps the last
	        // good list.
	        if(freshInfos != null)
	            FileUtils.writeFile(cachePath, json);
	    }
	}
	
	
}
