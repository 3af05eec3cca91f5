/*
 * Turns JSON into video pages and category lists. Pages come from a URL, a local file or the
 * related-videos endpoint, and all three go through parseVideoPage. fetchCategories builds
 * CateInfos from three link arrays via parseLinks. Failures are printed and reported as null
 * rather than thrown.
 */
package com.brararen.api;

import com.brararen.http.HttpUtil;
import com.brararen.model.CateInfos;
import com.brararen.model.VideoCate;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;
import com.brararen.util2.FileUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPageApi {

    public static VideoPage fetchVideoPage(String url) {
        String response = HttpUtil.fetch(url);
        return parseVideoPage(response);
    }

    public static CateInfos fetchCategories(String url) {
        try {
            String rsp = HttpUtil.fetch(url, 1);
            // A null response returns null; a present key holding a non-array throws and also ends
            // in null.
            if (rsp != null) {
                CateInfos cateInfos = new CateInfos();
                JSONObject categoriesObject = new JSONObject(rsp);
                // The cat, area and year arrays fill recentCates, hotCates and allCates; an absent
                // key leaves that list unset.
                if (categoriesObject.has("cat")) {
                    JSONArray dataArray = categoriesObject.getJSONArray("cat");
                    cateInfos.recentCates = parseLinks(dataArray);
                }
                if (categoriesObject.has("area")) {
                    JSONArray dataArray = categoriesObject.getJSONArray("area");
                    cateInfos.hotCates = parseLinks(dataArray);
                }
                if (categoriesObject.has("year")) {
                    JSONArray dataArray = categoriesObject.getJSONArray("year");
                    cateInfos.allCates = parseLinks(dataArray);
                }
                return cateInfos;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<VideoCate> parseLinks(JSONArray linkArray) {
        ArrayList<VideoCate> cates = null;
        // Null or empty input gives null rather than an empty list.
        if (linkArray == null || linkArray.length() == 0) {
            return null;
        }
        cates = new ArrayList<VideoCate>(linkArray.length());
        int length = linkArray.length();
        for (int i = 0; i < length; i++) { // Walk through the Array.
            VideoCate namedLink = new VideoCate();
            // A bad element is skipped, so the list can be shorter than the array, or empty if
            // every element fails.
            try {
                JSONObject link = linkArray.getJSONObject(i);
                namedLink.name = link.getString("name");
                namedLink.link = link.getString("link");
                cates.add(namedLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cates;
    }

    /**
     * Parses a page from a local file instead of the network, with the same result rules.
     */
    public static VideoPage readVideoPage(String path) {
        String response = FileUtils.readFile(path);
        return parseVideoPage(response);
    }

    /**
     * relate is used when present, otherwise video; if neither exists getJSONArray throws and the
     * method returns null.
     */
    public static VideoPage parseVideoPage(String response) {
        if (response != null) {
            JSONObject videoPageObject;
            try {
                videoPageObject = new JSONObject(response);
                JSONArray videosArray = null;
                if (videoPageObject.has("relate")) {
                    videosArray = videoPageObject.getJSONArray("relate");
                } else {
                    videosArray = videoPageObject.getJSONArray("video");
                }
                // An empty array returns null too, so callers can't tell it from a failed parse.
                if (videosArray == null || videosArray.length() == 0) {
                    return null;
                }
                VideoPage videoPage = new VideoPage();
                videoPage.videos = new ArrayList<Video>(videosArray.length());
                // Any missing key in any element drops the whole page; the keys differ from the
                // detail record's, e.g. act fills updated and desc fills language.
                for (int i = 0; i < videosArray.length(); i++) { // Walk through the Array.
                    Video video = new Video();
                    JSONObject eachObject = videosArray.getJSONObject(i);
                    video.vipFlag = eachObject.getString("cid");
                    video.title = eachObject.getString("uuid");
                    video.label = eachObject.getString("title");
                    video.area = eachObject.getString("pic");
                    video.episodeCount = eachObject.getInt("year");
                    video.score = eachObject.getInt("hits");
                    video.state = eachObject.getInt("love");
                    video.summary = eachObject.getString("area");
                    video.actor = eachObject.getString("cat");
                    video.updated = eachObject.getString("act");
                    video.language = eachObject.getString("desc");
                    videoPage.videos.add(video);
                }
                // The totals are optional and are left unset when absent.
                if (videoPageObject.has("total_videos")) {
                    videoPage.total = videoPageObject.getInt("total_videos");
                }
                if (videoPageObject.has("total_pagenum")) {
                    videoPage.totalPages = videoPageObject.getInt("total_pagenum");
                }
                return videoPage;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static VideoPage fetchRelatedVideos(String uuid) {
        String response = HttpUtil.fetch("http://cdn.media-portal.example/?data=relate&uuid="
                + uuid + "&t=" + System.currentTimeMillis() / 3600000);
        return parseVideoPage(response);
    }
}
