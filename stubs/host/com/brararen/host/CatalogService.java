// Stand-in for the catalogue servers: top list, category pages and filters, detail, related videos,
// play lines, search, suggestions and search/favourite/statistics reports, computed from
// stubs/data/videos.tsv and definitions.txt.
package com.brararen.host;

import com.brararen.host.BackendServer.Reply;
import com.brararen.host.BackendServer.Req;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class CatalogService {
    static final String IMG = "http://img.streamhub.example";
    static final String MEDIA = "http://media.streamhub.example";
    static final String ROUTE = "http://vod.streamhub.example";
    static final List<Map<String, String>> VIDEOS = BackendServer.tsv("videos.tsv");
    /** Favourites synced per uid, and search reports, as the server keeps them. */
    static final Map<String, Set<String>> FAVOURITES = new ConcurrentHashMap<String, Set<String>>();
    static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    private CatalogService() {
    }

    static Map<String, String> video(String uuid) {
        for (Map<String, String> v : VIDEOS) {
            if (v.get("uuid").equals(uuid)) {
                return v;
            }
        }
        return null;
    }

    static String pic(Map<String, String> v) {
        return IMG + "/pic/" + v.get("uuid") + ".png";
    }

    static String item(Map<String, String> v) {
        return "{\"cid\":" + BackendServer.q(v.get("cid")) + ",\"uuid\":" + BackendServer.q(v.get("uuid"))
                + ",\"title\":" + BackendServer.q(v.get("title")) + ",\"pic\":" + BackendServer.q(pic(v))
                + ",\"year\":" + v.get("year") + ",\"hits\":" + v.get("hits") + ",\"love\":" + v.get("love")
                + ",\"area\":" + BackendServer.q(v.get("area")) + ",\"cat\":" + BackendServer.q(v.get("cat"))
                + ",\"act\":" + BackendServer.q(v.get("act")) + ",\"desc\":" + BackendServer.q(v.get("badge")) + "}";
    }

    static String items(List<Map<String, String>> list) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> v : list) {
            sb.append(sb.length() > 1 ? "," : "").append(item(v));
        }
        return sb.append("]").toString();
    }

    /** The page asked for (1-based) of the list, with its totals. */
    static String page(String key, List<Map<String, String>> all, int pageSize, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        List<Map<String, String>> part = from >= all.size() ? new ArrayList<Map<String, String>>()
                : all.subList(from, Math.min(all.size(), from + pageSize));
        int pages = pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize;
        return "\"" + key + "\":" + items(part) + ",\"total_videos\":" + all.size() + ",\"total_pagenum\":" + pages;
    }

    static List<Map<String, String>> sorted(List<Map<String, String>> list, boolean newest) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>(list);
        Collections.sort(out, new VideoOrder(newest));
        return out;
    }

    /** Hits first ("top"), or year and then hits ("new"). */
    static final class VideoOrder implements Comparator<Map<String, String>> {
        final boolean newest;

        VideoOrder(boolean newest) {
            this.newest = newest;
        }

        @Override
        public int compare(Map<String, String> a, Map<String, String> b) {
            int c = newest ? Integer.compare(num(b, "year"), num(a, "year")) : 0;
            return c != 0 ? c : Integer.compare(num(b, "hits"), num(a, "hits"));
        }
    }

    static int num(Map<String, String> v, String key) {
        return Integer.parseInt(v.get(key));
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Row 1: each category's videos, most watched first. */
    static Reply toplist() {
        StringBuilder sb = new StringBuilder("{\"toplist\":[");
        for (int cid = 1; cid <= 5; cid++) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> v : VIDEOS) {
                if (v.get("cid").equals("" + cid)) {
                    list.add(v);
                }
            }
            sb.append(cid > 1 ? "," : "").append("{\"cid\":\"").append(cid).append("\",\"list\":")
                    .append(items(sorted(list, false))).append("}");
        }
        return BackendServer.json(sb.append("]}").toString());
    }

    /**
     * Rows 2 and 3: //list/type/cat/area/year/letter/pageSize/page/order.json, the page asked for
     * and the filter options of the type.
     */
    static Reply list(Req r) {
        String type = r.seg(1);
        String cat = r.seg(2);
        String area = r.seg(3);
        String year = r.seg(4);
        String letter = r.seg(5);
        int pageSize = num(r.seg(6), 10);
        int page = num(r.seg(7), 1);
        String order = r.seg(8).replace(".json", "");
        List<Map<String, String>> ofType = new ArrayList<Map<String, String>>();
        List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
        for (Map<String, String> v : VIDEOS) {
            if (!v.get("cid").equals(type)) {
                continue;
            }
            ofType.add(v);
            if (matches(cat, v.get("cat")) && matches(area, v.get("area")) && matches(year, v.get("year"))
                    && ("all".equals(letter) || v.get("title").toLowerCase().startsWith(letter.toLowerCase()))) {
                hits.add(v);
            }
        }
        return BackendServer.json("{" + page("video", sorted(hits, "new".equals(order)), pageSize, page)
                + ",\"cat\":" + options(ofType, "cat") + ",\"area\":" + options(ofType, "area")
                + ",\"year\":" + options(ofType, "year") + "}");
    }

    static boolean matches(String filter, String value) {
        return "all".equals(filter) || filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    static String options(List<Map<String, String>> list, String key) {
        Set<String> values = "year".equals(key) ? new TreeSet<String>(Collections.reverseOrder()) : new TreeSet<String>();
        for (Map<String, String> v : list) {
            values.add(v.get(key));
        }
        StringBuilder sb = new StringBuilder("[{\"name\":\"All\",\"link\":\"all\"}");
        for (String s : values) {
            sb.append(",{\"name\":").append(BackendServer.q(s)).append(",\"link\":").append(BackendServer.q(s)).append("}");
        }
        return sb.append("]").toString();
    }

    /** Row 4: the detail of the uuid asked for, with one playlist entry per episode and its sites. */
    static Reply detail(Req r) {
        Map<String, String> v = video(r.param("uuid"));
        if (v == null) {
            return BackendServer.notFound();
        }
        int episodes = num(v, "episodes");
        StringBuilder pl = new StringBuilder("[");
        for (int i = 1; i <= episodes; i++) {
            pl.append(i > 1 ? "," : "").append("{\"idx\":\"").append(i).append("\",\"name\":")
                    .append(BackendServer.q(v.get("uuid") + "_" + i)).append(",\"pic\":").append(BackendServer.q(pic(v)))
                    .append(",\"urls\":[");
            String[] sites = v.get("sites").split(",");
            for (int s = 0; s < sites.length; s++) {
                pl.append(s > 0 ? "," : "").append("{\"link\":")
                        .append(BackendServer.q(ROUTE + "/" + sites[s] + "/" + v.get("uuid") + "/" + i + ".html?from=app"))
                        .append(",\"site\":").append(BackendServer.q(sites[s])).append("}");
            }
            pl.append("]}");
        }
        pl.append("]");
        String update = episodes > 1 ? "Updated to episode " + episodes : "Complete";
        return BackendServer.json("{\"cid\":" + BackendServer.q(v.get("cid")) + ",\"uuid\":" + BackendServer.q(v.get("uuid"))
                + ",\"title\":" + BackendServer.q(v.get("title")) + ",\"pic\":" + BackendServer.q(pic(v))
                + ",\"year\":" + v.get("year") + ",\"hits\":" + v.get("hits") + ",\"love\":" + v.get("love")
                + ",\"area\":" + BackendServer.q(v.get("area")) + ",\"cat\":" + BackendServer.q(v.get("cat"))
                + ",\"content\":" + BackendServer.q(v.get("content")) + ",\"director\":" + BackendServer.q(v.get("director"))
                + ",\"actor\":" + BackendServer.q(v.get("act")) + ",\"language\":" + BackendServer.q(v.get("language"))
                + ",\"total\":" + episodes + ",\"update\":" + BackendServer.q(update)
                + ",\"duration\":" + BackendServer.q(v.get("minutes") + " min")
                + ",\"douban_id\":" + BackendServer.q("" + (1000000 + Math.abs(v.get("uuid").hashCode() % 9000000)))
                + ",\"clarity\":" + BackendServer.q(v.get("badge").startsWith("Ep") ? "HD" : v.get("badge"))
                + ",\"playlist\":" + pl + ",\"text\":" + BackendServer.q(v.get("title") + " (" + v.get("year") + ")") + "}");
    }

    /** Row 5: other videos of the same category, those of the same genre first. */
    static Reply related(Req r) {
        Map<String, String> v = video(r.param("uuid"));
        if (v == null) {
            return BackendServer.notFound();
        }
        List<Map<String, String>> same = new ArrayList<Map<String, String>>();
        List<Map<String, String>> rest = new ArrayList<Map<String, String>>();
        for (Map<String, String> o : sorted(VIDEOS, false)) {
            if (o != v && o.get("cid").equals(v.get("cid"))) {
                (o.get("cat").equals(v.get("cat")) ? same : rest).add(o);
            }
        }
        same.addAll(rest);
        return BackendServer.json("{" + page("relate", same, 6, 1) + "}");
    }

    /** Row 6: the lines of a route, one per definition name, each pointing at the media. */
    static Reply playLines(Req r) throws java.io.IOException {
        String url = r.param("url");
        if (url == null) {
            return BackendServer.notFound();
        }
        String[] parts = URI.create(url).getPath().split("/");
        // route path: /<site>/<uuid>/<episode>.html
        Map<String, String> v = parts.length == 4 ? video(parts[2]) : null;
        int ep = parts.length == 4 ? num(parts[3].replace(".html", ""), 0) : 0;
        if (v == null || ep < 1 || ep > num(v, "episodes") || !("," + v.get("sites") + ",").contains("," + parts[1] + ",")) {
            return BackendServer.notFound();
        }
        List<String> names = Files.readAllLines(BackendServer.dataFile("definitions.txt").toPath(), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder("{\"playlinkmap\":[");
        int n = 0;
        for (String name : names) {
            if (name.trim().isEmpty()) {
                continue;
            }
            sb.append(n > 0 ? "," : "").append("{\"name\":").append(BackendServer.q(name.trim())).append(",\"urllist\":[{\"link\":")
                    .append(BackendServer.q(MEDIA + "/vod/" + v.get("uuid") + "/" + ep + "/" + parts[1] + "/" + n + "/index.m3u8"))
                    .append("}]}");
            n++;
        }
        return BackendServer.json(sb.append("]}").toString());
    }

    /** Row 7: /so/json/0/0/size/abc|dir|act/keyword/page. */
    static Reply search(Req r) {
        int pageSize = num(r.seg(4), 10);
        String field = "dir".equals(r.seg(5)) ? "director" : "act".equals(r.seg(5)) ? "act" : "title";
        String kw = r.seg(6).trim().toLowerCase();
        int page = num(r.seg(7), 1);
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> v : sorted(VIDEOS, false)) {
            if (!kw.isEmpty() && v.get(field).toLowerCase().contains(kw)) {
                found.add(v);
            }
        }
        return BackendServer.json("{" + page("video", found, pageSize, page) + "}");
    }

    /** Row 8: titles that contain the keyword. */
    static Reply suggestions(Req r) {
        String kw = r.param("sokey") == null ? "" : r.param("sokey").trim().toLowerCase();
        Set<String> titles = new LinkedHashSet<String>();
        for (Map<String, String> v : sorted(VIDEOS, false)) {
            if (!kw.isEmpty() && v.get("title").toLowerCase().contains(kw) && titles.size() < 10) {
                titles.add(v.get("title"));
            }
        }
        StringBuilder sb = new StringBuilder("{\"video\":[");
        int n = 0;
        for (String t : titles) {
            sb.append(n++ > 0 ? "," : "").append("{\"title\":").append(BackendServer.q(t)).append("}");
        }
        return BackendServer.json(sb.append("]}").toString());
    }

    /** Row 9: a search click, kept as the server's report. */
    static Reply clickReport(Req r) {
        REPORTS.add(r.param("uid") + "|" + r.param("sokey") + "|" + r.param("uuid") + "|" + r.param("title"));
        return BackendServer.json("{\"suc\":0,\"count\":" + REPORTS.size() + "}");
    }

    /** Row 20: favourites kept per uid: input adds, del removes, show lists. */
    static Reply favSync(Req r) {
        String uid = r.param("uid");
        String uuid = r.param("uuid");
        if (uid == null || uid.isEmpty()) {
            return BackendServer.json("{\"suc\":1,\"msg\":\"no uid\"}");
        }
        Set<String> favs = FAVOURITES.get(uid);
        if (favs == null) {
            favs = Collections.synchronizedSet(new LinkedHashSet<String>());
            FAVOURITES.put(uid, favs);
        }
        if ("input".equals(r.param("data")) && video(uuid) != null) {
            favs.add(uuid);
        } else if ("del".equals(r.param("data"))) {
            favs.remove(uuid);
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String id : new ArrayList<String>(favs)) {
            list.add(video(id));
        }
        return BackendServer.json("{\"suc\":0,\"fav\":" + items(list) + "}");
    }

    /** Row 21: a "love" report counts one more love for the video. */
    static Reply statistics(Req r) {
        Map<String, String> v = video(r.param("uuid"));
        if (v == null) {
            return BackendServer.json("{\"suc\":1}");
        }
        synchronized (v) {
            v.put("love", "" + (num(v, "love") + 1));
        }
        return BackendServer.json("{\"suc\":0,\"love\":" + v.get("love") + "}");
    }
}
