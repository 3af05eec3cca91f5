// Stand-in for the image and media servers: covers, channel logos and avatars (one placeholder
// image), HLS playlists and segments and MP4 files for videos and channels, and the video
// parser page; from stubs/data/placeholder.png, media/ and play.html.
package com.brararen.host;

import com.brararen.host.BackendServer.Reply;
import com.brararen.host.BackendServer.Req;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class MediaService {
    private MediaService() {
    }

    static Reply handle(Req r) throws IOException {
        String kind = r.seg(0);
        String id = r.seg(1);
        String last = r.segs.isEmpty() ? "" : r.segs.get(r.segs.size() - 1);
        if (r.host.equals("play.videoparse.example")) {
            return r.path.equals("/play.html") ? new Reply(200, "text/html; charset=utf-8", BackendServer.readData("play.html"))
                    : BackendServer.notFound();
        }
        if (r.host.equals("wideo.ifeng.com")) {
            return last.endsWith(".mp4") ? media("stream.mp4", "video/mp4") : BackendServer.notFound();
        }
        // Every cover, logo and avatar is the one placeholder image.
        if (r.host.equals("img.streamhub.example")) {
            return last.endsWith(".png") || last.endsWith(".jpg") ? new Reply(200, "image/png", BackendServer.readData("placeholder.png"))
                    : BackendServer.notFound();
        }
        boolean known = "vod".equals(kind) && CatalogService.video(id) != null
                || "live".equals(kind) && LiveService.channel(id) != null;
        if (!known) {
            return BackendServer.notFound();
        }
        if (r.host.equals("media.streamhub.example") && last.endsWith(".m3u8")) {
            String list = new String(BackendServer.readData("media/index.m3u8"), StandardCharsets.UTF_8);
            // A live channel's playlist has no end.
            if ("live".equals(kind)) {
                // Dropping the end tag is the only change for a live channel: each reload returns
                // the same segments, where a live HLS server keeps adding new ones, so a player
                // that reloads it sees no new segments.
                list = list.replace("#EXT-X-ENDLIST\n", "");
            }
            return BackendServer.text("application/vnd.apple.mpegurl; charset=utf-8", list)
                    .header("Last-Modified", httpDate(BackendServer.dataFile("media/index.m3u8").lastModified()));
        }
        if (r.host.equals("media.streamhub.example") && last.endsWith(".ts")) {
            return media(last, "video/mp2t");
        }
        if (r.host.equals("media.streamhub.example") && last.endsWith(".mp4")) {
            // Every known video and channel gets this same stream.mp4.
            return media("stream.mp4", "video/mp4");
        }
        return BackendServer.notFound();
    }

    static Reply media(String name, String type) throws IOException {
        File f = BackendServer.dataFile("media/" + name);
        if (!f.isFile()) {
            return BackendServer.notFound();
        }
        return new Reply(200, type, BackendServer.readData("media/" + name)).header("Last-Modified", httpDate(f.lastModified()));
    }

    static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }
}
