// Stand-in for VLC for Android's org.videolan.libvlc.MediaList (old API of a fork with referer and
// user agent; not served): the list of media that LibVLC.playIndex picks from.
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

public class MediaList {
    final List<Media> items = new ArrayList<Media>();

    public void add(Media media, Object options) {
        items.add(media);
    }

    public int size() {
        return items.size();
    }

    public void setReferer(String referer) {
        // the stand-in fetches nothing, so it sends no headers
    }

    public void setUserAgent(String userAgent) {
        // the stand-in fetches nothing, so it sends no headers
    }
}
