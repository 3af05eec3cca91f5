package com.brararen.ui;

import android.net.Uri;

import com.brararen.model.PlaySource;
import com.brararen.player.ParserCallBack;

/**
 * Runs on the UI thread (the parser is a WebView). A line that is a web page address is resolved
 * by the VideoParser page into the address to play; any other line plays as it is.
 */
class ResolvePlayUrlRunnable implements Runnable, ParserCallBack {
    final PlayerActivity activity;
    final PlaySource playItem;

    ResolvePlayUrlRunnable(PlayerActivity activity, PlaySource playItem) {
        this.activity = activity;
        this.playItem = playItem;
    }

    @Override
    public void run() {
        // getPath drops the query, so "a.html?x=1" still counts as a page. A null url goes
        // straight to playResolvedUrl.
        String path = this.activity.url == null ? null : Uri.parse(this.activity.url).getPath();
        // Matches paths ending in .htm, .html, .shtm or .shtml, e.g. "/v/12.html"; "/v/12.php"
        // plays as it is.
        if (path != null && path.matches(".*\\.s?html?")) {
            // Set before parser is called, so the answer comes back to this object.
            this.activity.playerController.setParserCallBack(this);
            this.activity.playerController.parser(this.activity.url);
        } else {
            this.activity.playResolvedUrl();
        }
    }

    @Override
    public void onUriFound(String videoSite, String uri) {
        // The parser answers for the item it was given; a later switch has cleared or replaced url.
        if (videoSite.equals(this.activity.url)) {
            this.activity.url = uri;
            this.activity.playResolvedUrl();
        }
    }
}
