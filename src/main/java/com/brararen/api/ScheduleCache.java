/*
 * Finds the program on air at a given time for a channel key and keeps the current weekday's
 * listing in a file cache. getSchedule first parses the cached file. If no cached program brackets
 * the time, it downloads the XML listing, parses it, rewrites the cache and searches again.
 * Downloads hold display times that parseTime moves onto today's date, while the cache stores
 * epoch milliseconds, which is why the parser has a formatTime switch. Programs keep their file
 * order, and each one links to the next through parent.
 */
package com.brararen.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Xml;

import com.brararen.model.ChainNode;
import com.brararen.util2.FileUtils;
import com.brararen.util2.BitmapLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScheduleCache {

    /**
     * Returns null for an empty key. It also returns null when neither the cache nor a fresh
     * download has a program that starts before the time and is followed by another, for example
     * when the time falls after the last listed start.
     */
    public static ChainNode getSchedule(String scheduleKey, long time) {
        if(TextUtils.isEmpty(scheduleKey))
            return null;
        List<ChainNode> schedules = loadCachedSchedule(scheduleKey);
        ChainNode schedule = pickProgram(schedules, time);
        if (schedule == null) {
            schedule = pickProgram(downloadSchedule(scheduleKey), time);
        }

        return schedule;
    }

    // Returns the last program starting before time, or null when no later program follows it
    private static ChainNode pickProgram(List<ChainNode> schedules, long time) {
        // Assumes the programs are sorted by start time and stops at the first one that does not
        // start before the time. For example, starts at 10:00, 11:00 and 12:00 with a time of
        // 11:30 give the 11:00 program.
        if (schedules == null || schedules.isEmpty()) {
            return null;
        }
        ChainNode node = null;
        for (ChainNode programInfo : schedules) {
            if (programInfo.timestamp < time) {
                node = programInfo;
            } else {
                return node;
            }

        }
        return null;
    }


    private static ArrayList<ChainNode> parseSchedule(InputStream inputStream) throws IOException,
            XmlPullParserException {
        return parseScheduleXml(inputStream, true);
    }

    /**
     * Pull-parses P elements, each with a PN name and a PT time, into ChainNodes. A node is
     * appended to the list when its P element closes.
     */
    @SuppressLint("SimpleDateFormat")
    private static ArrayList<ChainNode> parseScheduleXml(InputStream inputStream, boolean formatTime) throws IOException,
            XmlPullParserException {
        XmlPullParser pullParser = Xml.newPullParser();
        ArrayList<ChainNode> schedules = null;
        int event = pullParser.getEventType();
        ChainNode node = null;
        ChainNode prev = null;
        schedules = new ArrayList<ChainNode>();
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date now = new Date(System.currentTimeMillis());
        pullParser.setInput(inputStream, "utf-8");
        // With formatTime set, tags embedded in the text are stripped, so "<b>News</b>" becomes
        // "News".
        Pattern tagPattern = Pattern.compile("<[^>]+>",Pattern.CASE_INSENSITIVE);
        while (event != XmlPullParser.END_DOCUMENT) {

            switch (event) {
            case XmlPullParser.START_TAG:
                String name = pullParser.getName();
                if ("P".equals(name)) {
                    node = new ChainNode();
                } else if ("PN".equals(name)) {
                    String text = pullParser.nextText();
                    if (formatTime) {
                        Matcher m = tagPattern.matcher(text);
                        node.name = m.replaceAll("");
                    } else {
                        node.name = text;
                    }
                } else if ("PT".equals(name)) {
                    try {
                        if (formatTime) {
                            Matcher m = tagPattern.matcher(pullParser.nextText());
                            String timeText = m.replaceAll("");
                            Date d = null;
                            // Texts under six characters, such as "20:30", are read as HH:mm, and
                            // longer ones use the full date-time pattern. Either way, parseTime
                            // puts the result on today's date.
                            if (timeText.length() < 6) {
                                d = parseTime(now, timeText, timeFormat);
                                node.timestamp = d.getTime();
                            } else {
                                d = parseTime(now, timeText, dateTimeFormat);
                                node.timestamp = d.getTime();
                            }
                        } else {
                            // Cached files store epoch milliseconds written by saveSchedule. A
                            // value that is not a number throws NumberFormatException, which is
                            // not a ParseException, so it ends the parse.
                            node.timestamp = Long.parseLong(pullParser.nextText());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case XmlPullParser.END_TAG:

                name = pullParser.getName();
                if ("P".equals(name)) {
                    // Each finished node becomes the parent of the node before it, so parent
                    // points to the following program.
                    if (prev != null) {
                        prev.parent = node;
                    }
                    schedules.add(node);
                    prev = node;
                }

                break;
            }

            event = pullParser.next();
        }
        return schedules;
    }

    /**
     * Downloads the listing for the current weekday. The key must be two ids joined by @, the
     * first for the tv_ path segment and the second for ch_. A key without @, or any network or
     * parse error, is printed and yields null. The cache is rewritten only after a successful
     * parse.
     */
    public static ArrayList<ChainNode> downloadSchedule(String scheduleKey) {
        ArrayList<ChainNode> schedules = null;
        InputStream is = null;
        ByteArrayInputStream bais = null;
        try {
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_WEEK);
            // the listing numbers weekdays from Monday = 1 to Sunday = 7
            day = day == Calendar.SUNDAY ? 7 : day - 1;
            String[] channelIds = scheduleKey.split("@");
            HttpURLConnection conn = (HttpURLConnection) new URL("http://hunantv.tvsou.com/pst/tv_" + channelIds[0] + "/ch_" + channelIds[1] + "/W" + day + ".xml").openConnection();
            byte[] buf = new byte[1024];
            int length = -1;
            is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole body is buffered in memory before parsing.
            while ((length = is.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, length);
            }
            String text = bos.toString("utf-8");
            bais = new ByteArrayInputStream(text.getBytes());
            schedules = parseSchedule(bais);
            saveSchedule(schedules, scheduleKey);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BitmapLoader.closeQuietly(bais);
            BitmapLoader.closeQuietly(is);
        }
        return schedules;
    }

    /**
     * Parses the text, then replaces its year, month and day with those of now. So "20:30" becomes
     * today at 20:30:00 local time, and a full date-time also moves to today but keeps its clock
     * time.
     */
    private static Date parseTime(Date now, String timeText, SimpleDateFormat format) throws ParseException {
        Date d;
        d = format.parse(timeText);
        d.setYear(now.getYear());
        d.setMonth(now.getMonth());
        d.setDate(now.getDate());
        if (timeText.length() < 6) {
            d.setSeconds(0);
        }
        return d;
    }

    /**
     * Deletes any existing cache file for the key and creates a new one. If createNewFile does not
     * create it, nothing is written and no error is reported.
     */
    private static void saveToFile(String text, String scheduleKey) {
        OutputStream os = null;
        try {
            File file = new File(FileUtils.getCacheSubDir("egp") + "" + scheduleKey + ".txt");
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                os = new FileOutputStream(file);
                byte[] bytes = text.getBytes();
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BitmapLoader.closeQuietly(os);
        }

    }

    /**
     * Writes the schedule back as XML with numeric timestamps, the form that parseScheduleXml
     * reads when formatTime is false. Names are HTML-encoded so that markup characters survive the
     * round trip. A null list throws into the catch, and nothing is saved.
     */
    public static void saveSchedule(ArrayList<ChainNode> schedules, String scheduleKey) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<Root>");
            for (ChainNode schedule : schedules) {
                sb.append("<P>");
                sb.append("<PN>" + TextUtils.htmlEncode(schedule.name) + "</PN>");
                sb.append("<PT>" + schedule.timestamp + "</PT>");
                sb.append("</P>");
            }
            sb.append("</Root>");
            saveToFile(sb.toString(), scheduleKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached file for the key. A missing file or bad content is printed and returns
     * null, which getSchedule treats as a cache miss.
     */
    public static ArrayList<ChainNode> loadCachedSchedule(String scheduleKey) {
        File file = new File(FileUtils.getCacheSubDir("egp") + "" + scheduleKey + ".txt");
        ArrayList<ChainNode> schedules = null;

        InputStream is = null;
        try {
            is = new FileInputStream(file.getPath());
            schedules = parseScheduleXml(is, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BitmapLoader.closeQuietly(is);
        }
        return schedules;
    }
}
