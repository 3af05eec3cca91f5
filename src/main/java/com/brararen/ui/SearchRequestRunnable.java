/*
 * Fetches title suggestions for a keyword. It queries the search service and reads the title of
 * each entry in the response's video array. The titles are shown only if the input still holds the
 * same trimmed keyword.
 */
package com.brararen.ui;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brararen.http.HttpUtil;

class SearchRequestRunnable implements Runnable {
    final SearchActivity activity;
    final String keyword;

    SearchRequestRunnable(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        try {
            // The keyword is trimmed and URL-encoded into the query string.
            String url = "http://cdn.videosite.example/so.php?data=list&sokey=" + URLEncoder.encode(this.keyword.trim());
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("k", "SEARCH_API_KEY"));
            String raw = HttpUtil.executeForText(url, null, params, 2);
            JSONArray titles = new JSONObject(raw).getJSONArray("video");
            String[] list = new String[titles.length()];
            for (int idx = 0; idx < titles.length(); idx++) {
                list[idx] = titles.getJSONObject(idx).getString("title");
            }
            // A reply for an older keyword is dropped, so only suggestions for the current input
            // are shown.
            if (this.keyword.equals(this.activity.inputView.getText().toString().trim())) {
                this.activity.showSuggestions(list);
            }
        } catch (Exception ex) {
            // Any network or JSON failure is printed, and no suggestions are shown.
            ex.printStackTrace();
        }
    }
}
