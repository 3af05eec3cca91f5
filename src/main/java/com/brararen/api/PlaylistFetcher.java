/*
 * Asks the playback service to resolve a video page URL into playable lines. It returns one
 * PlayLine per entry of the reply's playlinkmap array, or null on any failure.
 */
package com.brararen.api;

import com.brararen.http.HttpUtil;
import com.brararen.model.PlayLine;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistFetcher {

    public static PlayLine[] fetchPlaylist(String videoUrl) {
        PlayLine[] playLines = null;
        try {
            // t is the number of whole hours since the epoch, so 7,200,000 ms gives 2, and calls
            // within the same hour build an identical URL.
            String url = "http://play.streamhub.example/?url=" + URLEncoder.encode(videoUrl) + "&t=" + System.currentTimeMillis()/3600000L;
            String result = HttpUtil.fetch(url);
            if (result != null) {
                JSONArray array = new JSONObject(result).getJSONArray("playlinkmap");
                PlayLine[] lines = new PlayLine[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    PlayLine line = new PlayLine();
                    JSONObject obj = array.getJSONObject(i);
                    line.index = i;
                    line.name = obj.getString("name");
                    // Only the first link in each urllist is kept, and an empty urllist throws,
                    // which discards the whole result.
                    line.url = obj.getJSONArray("urllist").getJSONObject(0).getString("link");
                    lines[i] = line;
                }
                playLines = lines;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playLines;
    }
}
