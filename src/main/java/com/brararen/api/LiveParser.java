/*
 * Turns a live TV JSON file into channel categories and channels. parseLive reads the file, and
 * parseLiveJson builds LiveType entries from the type array and AppConfig channels from the live
 * array. Everything runs inside one try block, so a missing required key or a malformed entry
 * makes the whole parse return null rather than partial lists.
 */
package com.brararen.api;

import com.brararen.model.AppConfig;
import com.brararen.model.LiveType;
import com.brararen.model.LiveTypeInfos;
import com.brararen.util2.FileUtils;
import com.brararen.util2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveParser {

    /**
     * If the file contents come back null, parseLiveJson returns null.
     */
    public static LiveTypeInfos parseLive(String path){
        String jsonstr = FileUtils.readFile(path);
        return parseLiveJson(jsonstr);
    }

    public static LiveTypeInfos parseLiveJson(String jsonstr){
        if(jsonstr == null)
            return null;
        try{
            // Logs the entire JSON text before parsing it.
            Logger.info("LiveJson", jsonstr);
            JSONObject  obj = new JSONObject(jsonstr);
            LiveTypeInfos infos = new LiveTypeInfos();
            // Either array may be absent, and its field on LiveTypeInfos is then left as it was.
            if(obj.has("type")){
                JSONArray array = obj.getJSONArray("type");
                ArrayList<LiveType> types = new ArrayList<LiveType>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    LiveType type = new LiveType();
                    type.typeId = entry.getString("id");
                    type.name = entry.getString("name");
                    types.add(type);
                }

                infos.liveTypes = types;
            }

            if(obj.has("live")){
                JSONArray array = obj.getJSONArray("live");
                ArrayList<AppConfig> configs = new ArrayList<AppConfig>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    AppConfig channel = new AppConfig();
                    channel.epgId = entry.getString("epgid");
                    channel.typeIds = entry.getString("itemid");
                    channel.name = entry.getString("name");
                    channel.playUrls = entry.getString("urllist");
                    // icon is the only optional key per channel. epgid, itemid, name, urllist and
                    // id must all be present or the whole parse fails; itemid and urllist are
                    // stored as raw strings.
                    if(entry.has("icon"))
                        channel.icon = entry.getString("icon");
                    channel.id = entry.getString("id");
                    configs.add(channel);
                }

                infos.liveChannels = configs;
            }

            return infos;

        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }
}
