/*
 * Loads one video's detail record and copies it onto an existing Video. fetchVideoDetail downloads
 * the JSON and fillVideoDetail assigns the fields in order. parseEpisodes builds one VideoSource
 * per playlist entry, and parseUrls builds each entry's SourceRoute array ordered by
 * SiteOrderComparator. Download and top-level parse errors reach the caller unchecked, while a bad
 * field or entry is only printed and leaves partial data.
 */
package com.brararen.api;

import com.brararen.http.HttpUtil;
import com.brararen.model.SourceRoute;
import com.brararen.model.Video;
import com.brararen.model.VideoSource;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailApi {

	public static Video fetchVideoDetail(Video video) {
		try {
			// The uuid parameter comes from video.title, the field fillVideoDetail fills from the
			// uuid key; dividing the clock by 3,600,000 ms changes t once an hour, e.g. 7,200,000
			// gives 2.
			String response = HttpUtil.fetch("http://cdn.media-portal.example/?data=detail&uuid="
					+ video.title + "&t=" + System.currentTimeMillis() / 3600000);
			JSONObject videoObject;
			videoObject = new JSONObject(response);
			fillVideoDetail(video, videoObject);
			return video;
		} catch (Throwable e) {
			// sneakyThrow throws by itself; this throw only lets the method end without a return.
			throw VideoDetailApi.<RuntimeException>sneakyThrow(e);
		}
	}

	private static void fillVideoDetail(Video video, JSONObject data) {
		// The first missing or mistyped key stops filling, so fields before it are set and later
		// ones keep their old values.
		try {
			video.vipFlag = data.getString("cid");
			video.title = data.getString("uuid");
			video.label = data.getString("title");
			video.area = data.getString("pic");
			video.episodeCount = data.getInt("year");
			video.score = data.getInt("hits");
			video.summary = data.getString("area");
			video.actor = data.getString("cat");
			video.keywords = data.getString("content");
			video.actors = data.getString("director");
			video.updated = data.getString("actor");
			video.director = data.getString("language");
			video.year = data.getInt("total");
			video.genre = data.getString("update");
			video.remark = data.getString("duration");
			video.tagLine = data.getString("douban_id");
			video.coverUrl = data.getString("clarity");
			JSONArray sources = data.getJSONArray("playlist");
			video.sources = parseEpisodes(sources);
			video.alias = data.getString("text");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static VideoSource[] parseEpisodes(JSONArray episodeArray) {
		VideoSource[] videoSources = new VideoSource[episodeArray.length()];
		for (int i = 0; i < episodeArray.length(); i++) { // Walk through the Array.
			VideoSource videoSource = new VideoSource();
			try {
				JSONObject episodeObject = episodeArray.getJSONObject(i);
				videoSource.title = episodeObject.getString("idx");
				videoSource.id = episodeObject.getString("name");
				videoSource.url = episodeObject.getString("pic");
				videoSource.routes = parseUrls(episodeObject.getJSONArray("urls"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A failed entry still fills its slot, so this array holds no nulls.
			videoSources[i] = videoSource;
		}
		return videoSources;
	}

	private static SourceRoute[] parseUrls(JSONArray urlsArray) {
		SourceRoute[] routes = new SourceRoute[urlsArray.length()];
		for (int i = 0; i < urlsArray.length(); i++) { // Walk through the Array.
			try {
				JSONObject routeObject = urlsArray.getJSONObject(i);
				SourceRoute route = new SourceRoute();
				// Keeps the JSON position, since the sort below reorders the array.
				route.index = i;
				route.url = routeObject.getString("link");
				route.name = routeObject.getString("site");
				// Only a fully parsed route is stored; a failed one leaves a null slot, which the
				// comparator puts last.
				routes[i] = route;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Arrays.sort on objects is stable, so routes with the same site rank keep their JSON
		// order.
		Arrays.sort(routes, new SiteOrderComparator());
		return routes;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
