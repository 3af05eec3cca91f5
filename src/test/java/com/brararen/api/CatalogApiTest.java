package com.brararen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brararen.host.Device;
import com.brararen.http.HttpUtil;
import com.brararen.model.CateInfos;
import com.brararen.model.HotRecommendInfos;
import com.brararen.model.PlayLine;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;
import com.brararen.util2.AppPreferences;

import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue jobs through the app's API classes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogApiTest {
    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void topListHasFiveVideosPerCategory() {
        HotRecommendInfos infos = TopListLoader.fetchTopList(RuntimeEnvironment.getApplication());
        assertEquals(5, infos.typeList.size());
        assertEquals("2", infos.typeList.get(1).cid);
        assertEquals(5, infos.typeList.get(1).videos.size());
        assertEquals("River Town", infos.typeList.get(1).videos.get(0).label);
    }

    @Test
    public void categoryPageIsFilteredSortedAndPaged() {
        // as ListQuery builds it: type/cat/area/year/letter/pageSize/page/order
        VideoPage page = VideoPageApi.parseVideoPage(HttpUtil.fetch("http://cdn.video.example//list/2/Drama/all/all/all/2/1/new.json"));
        assertEquals(2, page.total);
        assertEquals(1, page.totalPages);
        assertEquals("t201", page.videos.get(0).title);
        page = VideoPageApi.parseVideoPage(HttpUtil.fetch("http://cdn.video.example//list/1/all/all/all/all/4/2/top.json"));
        assertEquals(11, page.total);
        assertEquals(3, page.totalPages);
        assertEquals(4, page.videos.size());
        assertEquals("m103", page.videos.get(0).title);
    }

    @Test
    public void filterOptionsOfAType() {
        CateInfos infos = ApiFacade.getSearchResult("http://cdn.videoapp.example//list/3/all/all/all/all/0/1/top.json");
        assertEquals("all", infos.recentCates.get(0).link);
        assertEquals("Adventure", infos.recentCates.get(1).link);
        assertEquals(5, infos.hotCates.size());
        assertEquals("2013", infos.allCates.get(1).name);
    }

    @Test
    public void detailWithSourcesAndPlayLineForTheDefinition() {
        Video video = new Video();
        video.title = "t201";
        VideoDetailApi.fetchVideoDetail(video);
        assertEquals("River Town", video.label);
        assertEquals("Liu Yang", video.actors);
        assertEquals(12, video.sources.length);
        assertEquals(3, video.sources[2].routes.length);
        assertEquals("qqlive", video.sources[2].routes[0].name);

        // PlayerActivity gives the source a line named by the stored definition, then asks its url
        PlayLine line = new PlayLine();
        line.name = AppPreferences.getDefinition(RuntimeEnvironment.getApplication());
        video.sources[2].setLine(line);
        String url = video.sources[2].getUrl();
        assertEquals(line.name, video.sources[2].getLine().name);
        assertTrue(url, url.startsWith("http://media.streamhub.example/vod/t201/3/qqlive/"));
        assertTrue(HttpUtil.fetch(url).contains("#EXTINF:4.0,"));
    }

    @Test
    public void relatedVideosOfTheSameCategory() {
        VideoPage page = VideoPageApi.fetchRelatedVideos("m101");
        assertEquals("m103", page.videos.get(0).title);
        assertEquals(6, page.videos.size());
        assertNull(VideoPageApi.fetchRelatedVideos("nope"));
    }

    @Test
    public void searchByTitleAndByCast() {
        VideoPage page = ApiFacade.getUser("http://cdn.videoapp.example/so/json/0/0/10/abc/" + URLEncoder.encode("moon") + "/1");
        assertEquals(2, page.total);
        page = ApiFacade.getUser("http://cdn.videoapp.example/so/json/0/0/10/act/" + URLEncoder.encode("Li Na") + "/1");
        assertEquals(3, page.total);
        assertEquals("t201", page.videos.get(0).title);
    }

    @Test
    public void suggestionsContainTheKeyword() throws Exception {
        java.util.ArrayList<BasicNameValuePair> params = new java.util.ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("k", "SEARCH_API_KEY"));
        String raw = HttpUtil.executeForText("http://cdn.videosite.example/so.php?data=list&sokey=" + URLEncoder.encode("river"),
                null, new java.util.ArrayList<org.apache.http.NameValuePair>(params), 2);
        assertEquals("River Town", new JSONObject(raw).getJSONArray("video").getJSONObject(0).getString("title"));
    }
}
