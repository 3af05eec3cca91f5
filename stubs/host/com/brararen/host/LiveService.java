// Stand-in for the live TV servers: the live types and channels (public and per signed-in account)
// and the EPG listing of a channel for a weekday, from stubs/data/live_types.tsv, live.tsv, epg.tsv;
// an account's own channels are the "live" column of users.tsv.
package com.brararen.host;

import com.brararen.host.BackendServer.Reply;
import com.brararen.host.BackendServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LiveService {
    static final List<Map<String, String>> TYPES = BackendServer.tsv("live_types.tsv");
    static final List<Map<String, String>> CHANNELS = BackendServer.tsv("live.tsv");
    static final List<Map<String, String>> EPG = BackendServer.tsv("epg.tsv");

    private LiveService() {
    }

    static Map<String, String> channel(String id) {
        for (Map<String, String> c : CHANNELS) {
            if (c.get("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Row 10: every live type and the given channels; each channel plays as HLS, then as MP4, after its rtsp address if it has one. */
    static Reply liveList(List<Map<String, String>> channels) {
        StringBuilder sb = new StringBuilder("{\"type\":[");
        for (int i = 0; i < TYPES.size(); i++) {
            Map<String, String> t = TYPES.get(i);
            sb.append(i > 0 ? "," : "").append("{\"id\":").append(BackendServer.q(t.get("id")))
                    .append(",\"name\":").append(BackendServer.q(t.get("name"))).append("}");
        }
        sb.append("],\"live\":[");
        for (int i = 0; i < channels.size(); i++) {
            Map<String, String> c = channels.get(i);
            String base = CatalogService.MEDIA + "/live/" + c.get("id");
            sb.append(i > 0 ? "," : "").append("{\"id\":").append(BackendServer.q(c.get("id")))
                    .append(",\"name\":").append(BackendServer.q(c.get("name")))
                    .append(",\"epgid\":").append(BackendServer.q(c.get("epgid")))
                    .append(",\"itemid\":").append(BackendServer.q(c.get("itemid")))
                    .append(",\"urllist\":").append(BackendServer.q((c.get("rtsp").isEmpty() ? "" : c.get("rtsp") + "#") + base + "/index.m3u8#" + base + "/stream.mp4"))
                    .append(",\"icon\":").append(BackendServer.q(CatalogService.IMG + "/logo/" + c.get("id") + ".png")).append("}");
        }
        return BackendServer.json(sb.append("]}").toString());
    }

    /** Row 11: the channels of the account of the session cookie ("key=..."); refused without one. */
    static Reply customLiveList(Req r) {
        Map<String, String> u = AccountService.userForSession(r.cookie("key"));
        if (u == null) {
            return new Reply(403, BackendServer.JSON, "{\"suc\":1,\"msg\":\"please sign in\"}".getBytes());
        }
        List<Map<String, String>> own = new ArrayList<Map<String, String>>();
        for (String id : u.get("live").split(",")) {
            if (channel(id) != null) {
                own.add(channel(id));
            }
        }
        return liveList(own);
    }

    /** Row 12: /pst/tv_T/ch_C/W<1..7>.xml, the programmes of channel T@C on that weekday. */
    static Reply epg(Req r) {
        String key = r.seg(1).replace("tv_", "") + "@" + r.seg(2).replace("ch_", "");
        int day = CatalogService.num(r.seg(3).replace("W", "").replace(".xml", ""), 0);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : EPG) {
            String[] days = p.get("days").split("-");
            int from = Integer.parseInt(days[0]);
            int to = Integer.parseInt(days[days.length - 1]);
            if (p.get("epgid").equals(key) && day >= from && day <= to) {
                rows.add(p);
            }
        }
        if (rows.isEmpty()) {
            return BackendServer.notFound();
        }
        Collections.sort(rows, new ByTime());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Root>");
        for (Map<String, String> p : rows) {
            sb.append("<P><PN>").append(BackendServer.xml(p.get("name"))).append("</PN><PT>").append(p.get("time")).append("</PT></P>");
        }
        return BackendServer.text("text/xml; charset=utf-8", sb.append("</Root>").toString());
    }

    static final class ByTime implements Comparator<Map<String, String>> {
        @Override
        public int compare(Map<String, String> a, Map<String, String> b) {
            return a.get("time").compareTo(b.get("time"));
        }
    }
}
