package com.brararen.api;

import android.util.Log;

import com.brararen.model.CateInfos;
import com.brararen.model.LiveTypeInfos;
import com.brararen.model.VideoPage;

public class ApiFacade {
    public static VideoPage getUser(String key) {
        return VideoPageApi.fetchVideoPage(key);
    }
    public static VideoPage getProfile(String url) {
        return VideoPageApi.fetchVideoPageFromUrl(url);
    }

    public static LiveTypeInfos getLiveList(String path){
        return LiveParser.parseLive(path);
    }

    public static CateInfos getSearchResult(String html){
        Log.i("search",html);
        return VideoPageApi.parseCategories(html);
    }
}
