/*
 * Reads home-page listings and resolves one kind of play URL. buildListUrl makes a paged list URL,
 * getVideoList fetches it, and parseVideoList turns the JSON into HomeInfos with movies and
 * categories. getIfengPlayUrl derives an XML info URL from a page URL, and parseXmlPlayUrl reads
 * the play address from it.
 */
package com.brararen.api;

import android.text.TextUtils;
import android.util.Xml;

import com.brararen.http.HttpUtil;
import com.brararen.model.HomeInfos;
import com.brararen.model.MovieItem;
import com.brararen.model.NamedLink;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoListApi {

	public static HomeInfos getVideoList(String url) {
		String response = HttpUtil.fetch(url);
		return parseVideoList(response);
	}

	public static String buildListUrl(int page, String type) {
		// A null or empty type gives the unfiltered list; t is the clock in 10-minute steps
		// (600,000 ms).
		if (TextUtils.isEmpty(type)) {
			return "http://cdn.media-portal.example/news/?open=json&w=1&&p=" + page + "&t="
					+ System.currentTimeMillis() / 600000;
		}
		return "http://cdn.media-portal.example/news/?open=json&w=1&p=" + page + "&t="
				+ System.currentTimeMillis() / 600000 + "&uuid=" + type;
	}

	/**
	 * Returns the VideoPlayUrl attribute of the first item start tag, or null if there is no item
	 * or it lacks the attribute.
	 */
	private static String parseXmlPlayUrl(InputStream inputStream)
			throws IOException, XmlPullParserException {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "utf-8");
		String playUrl = null;
		for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser
				.next()) {
			String elementName = pullParser.getName();
			if (event == XmlPullParser.START_TAG) {
				if ("item".equals(elementName)) {
					playUrl = pullParser.getAttributeValue(null,
							"VideoPlayUrl");
					break;
				}
			}
		}
		return playUrl;
	}

	public static HomeInfos parseVideoList(String response) {
		// Any missing key or wrong type in any entry drops the whole result: the method returns
		// null, never a partial HomeInfos.
		if (response != null) {
			JSONObject videoListObject;
			try {
				videoListObject = new JSONObject(response);
				JSONArray videoItems = videoListObject.getJSONArray("videolist");
				HomeInfos homeInfos = new HomeInfos();
				homeInfos.movies = new ArrayList<MovieItem>(videoItems.length());
				for (int i = 0; i < videoItems.length(); i++) { // Walk through the Array.
					JSONObject videoObject = videoItems.getJSONObject(i);
					MovieItem movie = new MovieItem();
					movie.label = videoObject.getString("title");
					movie.url = videoObject.getString("link");
					movie.area = videoObject.getString("dur");
					movie.cover = videoObject.getString("pic");
					homeInfos.movies.add(movie);
				}
				// Each category's uuid is stored as its link.
				JSONArray category = videoListObject.getJSONArray("item");
				homeInfos.categories = new ArrayList<NamedLink>(category.length());
				for (int i = 0; i < category.length(); i++) { // Walk through the Array.
					JSONObject categoryData = category.getJSONObject(i);
					NamedLink namedLink = new NamedLink();
					namedLink.name = categoryData.getString("name");
					namedLink.link = categoryData.getString("uuid");
					homeInfos.categories.add(namedLink);
				}
				return homeInfos;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getIfengPlayUrl(String url) {
		// Takes the last path segment up to its first dot; e.g. an id 0123abcd yields
		// .../video_info_new/c/cd/0123abcd.xml from its second-to-last char and its last two
		// chars. A segment without a dot makes substring throw before the try.
		String[] segments = url.split("/");
		String xmlId = segments[segments.length - 1].substring(0,
				segments[segments.length - 1].indexOf('.'));
		InputStream inputStream = null;
		try {
			URL xmlUrl = new URL("http://v.ifeng.com/video_info_new/"
					+ xmlId.charAt(xmlId.length() - 2) + "/"
					+ xmlId.substring(xmlId.length() - 2) + "/" + xmlId
					+ ".xml");
			HttpURLConnection connection = (HttpURLConnection) xmlUrl
					.openConnection();
			inputStream = connection.getInputStream();
			// On any failure url still holds the page URL, so the input comes back; a parsed file
			// without an item gives null.
			url = parseXmlPlayUrl(inputStream);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return url;
	}
}
