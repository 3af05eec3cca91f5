/*
 * Downloads the device's top list of videos and converts it into HotRecommendInfos. fetchTopList
 * builds a query with the device model, OS release, app UUID and MAC address. parseTopList then
 * maps each toplist entry to a HotType whose videos come from parseVideos, capped at five per
 * type. An error at the outer level makes the whole result null, while a failure inside one type's
 * list only nulls that type's videos.
 */
package com.brararen.api;

import android.content.Context;
import android.os.Build;

import com.brararen.http.HttpUtil;
import com.brararen.model.HotRecommendInfos;
import com.brararen.model.HotType;
import com.brararen.model.Video;
import com.brararen.ui.VstApp;
import com.brararen.util2.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListLoader {

    public static HotRecommendInfos fetchTopList(Context context) {
        HotRecommendInfos infos = null;
        try {
            String mac = DeviceUtils.getMacAddress();
            // Spaces in the model become %20 and colons are removed from the MAC, so "AA:BB"
            // becomes "AABB". Other characters are sent unencoded.
            String url = "http://cdn.streamhub.example/toplist.php?app=android&name=" + Build.MODEL.replace(" ", "%20") + "&ver=" + Build.VERSION.RELEASE + 
                    "&uuid=" + VstApp.getDeviceUuid(context) + "&mac=" + mac.replace(":", "");
            String result = HttpUtil.fetch(url, 1);
            // A null reply leaves infos null.
            if (result != null) {
                infos = parseTopList(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    private static HotRecommendInfos parseTopList(String jsonstr) throws JSONException {
        if (jsonstr == null) {
            return null;
        }
        HotRecommendInfos infos = new HotRecommendInfos();
        JSONObject obj = new JSONObject(jsonstr);
        // A missing toplist or list array, or a missing cid, throws JSONException, which
        // fetchTopList catches and turns into a null result.
        JSONArray array = obj.getJSONArray("toplist");
        ArrayList<HotType> hotTypes = new ArrayList<HotType>(array.length());
        infos.typeList = hotTypes;

        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            HotType type = new HotType();
            type.cid = entry.getString("cid");
            type.videos = parseVideos(entry.getJSONArray("list"));
            hotTypes.add(type);
        }

        return infos;
    }

    /**
     * Copies entries into Video objects. An empty array returns null, and a missing or mistyped
     * key in any entry discards the whole list and returns null rather than a partial one.
     */
    private static ArrayList<Video> parseVideos(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<Video> videos = null;
        try {
            videos = new ArrayList<Video>(5);
            // The loop stops at five entries or at the array end, whichever comes first, so 3
            // entries give 3 videos and 8 give 5.
            for (int i = 0; i < 5 && i < array.length(); i++) {
                Video video = new Video();
                JSONObject entry = array.getJSONObject(i);
                video.vipFlag = entry.getString("cid");
                video.title = entry.getString("uuid");
                video.label = entry.getString("title");
                video.area = entry.getString("pic");
                video.episodeCount = entry.getInt("year");
                video.score = entry.getInt("hits");
                video.state = entry.getInt("love");
                video.summary = entry.getString("area");
                video.actor = entry.getString("cat");
                video.updated = entry.getString("act");
                video.language = entry.getString("desc");
                videos.add(video);
            }
            return videos;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
