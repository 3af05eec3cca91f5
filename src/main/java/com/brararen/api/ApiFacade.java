/*
 * Static pass-throughs that route video page, live list and category requests to VideoPageApi and
 * LiveParser, so callers use one entry point.
 */
package com.brararen.api;

import android.util.Log;

import com.brararen.model.CateInfos;
import com.brararen.model.LiveTypeInfos;
import com.brararen.model.VideoPage;

public class ApiFacade {
    public static VideoPage getVideoPage(String url) {
        return VideoPageApi.fetchVideoPage(url);
    }
    public static VideoPage readVideoPage(String path) {
        return VideoPageApi.readVideoPage(path);
    }

    public static LiveTypeInfos getLiveList(String path){
        return LiveParser.parseLive(path);
    }

    public static CateInfos getCategories(String url){
        // Logs each category URL under the search tag before fetching it.
        Log.i("search",url);
        return VideoPageApi.fetchCategories(url);
    }
}
