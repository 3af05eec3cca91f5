/*
 * Feeds small JSON answers to the live-list, video-page and top-list parsers and checks the model
 * field that each key lands in.
 */
package com.brararen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brararen.model.AppConfig;
import com.brararen.model.HotRecommendInfos;
import com.brararen.model.LiveTypeInfos;
import com.brararen.model.PlaySource;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-list and video-page parsers on small answers in the servers' format. */
@RunWith(RobolectricTestRunner.class)
public class DataParsersTest {
    @Test
    public void liveListPutsEveryValueInTheFieldTheScreensRead() {
        // Ids arrive both as strings and as numbers, and both end as strings, as "2" and "10"
        // below show; the first channel's urllist holds two urls joined by '#'.
        LiveTypeInfos infos = LiveParser.parseLiveJson("{\"type\":[{\"id\":\"1\",\"name\":\"News\"},{\"id\":2,\"name\":\"Sport\"}],"
                + "\"live\":[{\"id\":\"9\",\"name\":\"CCTV1\",\"epgid\":\"3@7\",\"itemid\":\"1,2\",\"urllist\":\"http://a.example/1.m3u8#http://b.example/2.m3u8\",\"icon\":\"http://img.example/9.png\"},"
                + "{\"id\":10,\"name\":\"CCTV5\",\"epgid\":\"3@8\",\"itemid\":\"2\",\"urllist\":\"http://a.example/5.m3u8\"}]}");
        assertEquals("2", infos.liveTypes.get(1).typeId);
        assertEquals("Sport", infos.liveTypes.get(1).name);
        AppConfig c = infos.liveChannels.get(0);
        assertEquals("9", c.id);
        assertEquals("CCTV1", c.getLabel());
        assertEquals("3@7", c.epgId);
        assertEquals("1,2", c.typeIds);
        assertEquals("http://img.example/9.png", c.icon);
        // The first source's url is the first of the '#'-separated urls, and its routes hold both
        // urls, the second at index 1.
        PlaySource source = c.getSources()[0];
        assertEquals("http://a.example/1.m3u8", source.getUrl());
        assertEquals(2, source.getRoutes().length);
        assertEquals("http://b.example/2.m3u8", source.getRoutes()[1].url);
        assertEquals("10", infos.liveChannels.get(1).id);
        // Channel 10 has no icon key, so its icon stays null.
        assertNull(infos.liveChannels.get(1).icon);
    }

    /**
     * One video entry in the servers' format; the uuid also fills the title and the picture url,
     * so each parsed video can be told apart.
     */
    static String item(String uuid) {
        return "{\"cid\":\"2\",\"uuid\":\"" + uuid + "\",\"title\":\"Title " + uuid + "\",\"pic\":\"http://img.example/" + uuid
                + ".png\",\"year\":2013,\"hits\":10,\"love\":3,\"area\":\"Asia\",\"cat\":\"Drama\",\"act\":\"Ep 12\",\"desc\":\"HD\"}";
    }

    @Test
    public void videoPageMapsEachKeyPrefersRelateAndGivesNullWhenEmpty() {
        VideoPage page = VideoPageApi.parseVideoPage("{\"video\":[" + item("m1") + "," + item("m2") + "],\"total_videos\":12,\"total_pagenum\":6}");
        assertEquals(12, page.total);
        assertEquals(6, page.totalPages);
        assertEquals(2, page.videos.size());
        // The model field names differ from the keys, e.g. uuid lands in title and pic in area, so
        // each assertion pins one key's target.
        Video v = page.videos.get(1);
        assertEquals("2", v.vipFlag);
        assertEquals("m2", v.title);
        assertEquals("Title m2", v.label);
        assertEquals("http://img.example/m2.png", v.area);
        assertEquals(2013, v.episodeCount);
        assertEquals(10, v.score);
        assertEquals(3, v.state);
        assertEquals("Asia", v.summary);
        assertEquals("Drama", v.actor);
        assertEquals("Ep 12", v.updated);
        assertEquals("HD", v.language);

        // With a relate list present, the first video comes from relate rather than from video.
        page = VideoPageApi.parseVideoPage("{\"video\":[" + item("m1") + "],\"relate\":[" + item("r1") + "]}");
        assertEquals("r1", page.videos.get(0).title);
        // An empty video list yields no page at all.
        assertNull(VideoPageApi.parseVideoPage("{\"video\":[]}"));
    }

    @Test
    public void topListKeepsACategoryOfFewerThanFiveVideos() throws Exception {
        // parseTopList is private and static, so the test reaches it through reflection and
        // invokes it with a null receiver.
        Method parse = TopListLoader.class.getDeclaredMethod("parseTopList", String.class);
        parse.setAccessible(true);
        HotRecommendInfos infos = (HotRecommendInfos) parse.invoke(null,
                "{\"toplist\":[{\"cid\":\"2\",\"list\":[" + item("m1") + "," + item("m2") + "]}]}");
        List<Video> videos = infos.typeList.get(0).videos;
        // Both videos in the one category survive, though the category has fewer than five.
        assertEquals(2, videos.size());
        assertEquals("m2", videos.get(1).title);
    }
}
