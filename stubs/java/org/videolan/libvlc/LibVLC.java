// Stand-in for VLC for Android's org.videolan.libvlc.LibVLC (old API; not served; its native
// library cannot load on this JVM). A renderer stand-in: it keeps the play state, the time and the
// length of the current media, and posts the player events (buffering, playing, vout, position
// changed, paused, stopped, end reached, error) through EventHandler. The length and frame size of
// a media come from what the host registers with addMediaInfo / setMediaInfoSource (the decoder's
// part); a media with no info cannot be opened and reports an error, as VLC does.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class LibVLC {
    private static final long TICK_MS = 250;
    private static LibVLC instance;
    private static final Map<String, long[]> mediaInfos = new HashMap<String, long[]>();
    private static MediaInfoSource infoSource;

    private Handler clock;
    private MediaList mediaList;
    private final MediaList primaryList = new MediaList();
    private IVideoPlayer videoPlayer;
    private Media current;
    private boolean playing;
    private long length;
    private long time;
    private long resumedAt;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    /** Registers the length (ms, 0 for a live stream) and frame size of a media, by its MRL. */
    public static synchronized void addMediaInfo(String mrl, long length, int width, int height) {
        mediaInfos.put(mrl, new long[] { length, width, height });
    }

    /** The host's decoder: gives the info of every media that has none of its own (null: none). */
    public static synchronized void setMediaInfoSource(MediaInfoSource source) {
        infoSource = source;
    }

    /** Finds a media's length (ms, 0 for a live stream) and frame size, or null where it opens none. */
    public interface MediaInfoSource {
        long[] get(String mrl);
    }

    public static synchronized LibVLC getInstance() {
        if (instance == null)
            instance = new LibVLC();
        return instance;
    }

    public static String PathToURI(String path) {
        return path.contains("://") ? path : "file://" + path;
    }

    public synchronized void init(Context context) throws LibVlcException {
        if (context == null)
            throw new LibVlcException("no context");
        if (clock == null)
            clock = new Handler(Looper.getMainLooper());
        // as VLC: after init getMediaList() is the primary media list
        mediaList = primaryList;
    }

    /**
     * The surface is ignored here. VLC renders the video into it, but this stub only keeps the
     * player to report the frame size.
     */
    public synchronized void attachSurface(Surface surface, IVideoPlayer player) {
        this.videoPlayer = player;
    }

    /** Follows the primary media list (VLC keeps the one list; playIndex picks from it). */
    public synchronized void setMediaList() {
        mediaList = primaryList;
    }

    public synchronized MediaList getMediaList() {
        return mediaList;
    }

    public synchronized void playIndex(int index) {
        halt();
        current = mediaList.items.get(index);
        time = 0;
        EventHandler events = EventHandler.getInstance();
        events.callback(EventHandler.MediaPlayerBuffering, 0f);
        long[] info;
        synchronized (LibVLC.class) {
            info = mediaInfos.containsKey(current.mrl) ? mediaInfos.get(current.mrl)
                    : infoSource == null ? null : infoSource.get(current.mrl);
        }
        if (info == null) {
            current = null;
            events.callback(EventHandler.MediaPlayerEncounteredError, 0f);
            return;
        }
        length = info[0];
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        events.callback(EventHandler.MediaPlayerPlaying, 0f);
        if (info[1] * info[2] > 0 && videoPlayer != null)
            videoPlayer.setSurfaceSize((int) info[1], (int) info[2], (int) info[1], (int) info[2], 1, 1);
        events.callback(EventHandler.MediaPlayerVout, 1f);
        events.callback(EventHandler.MediaPlayerBuffering, 100f);
        schedule();
    }

    public synchronized void play() {
        if (current != null && !playing) {
            playing = true;
            resumedAt = SystemClock.uptimeMillis();
            schedule();
        }
    }

    public synchronized void pause() {
        if (playing) {
            time = currentTime();
            playing = false;
            clock.removeCallbacks(ticker);
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, 0f);
        }
    }

    public synchronized void stop() {
        if (current != null) {
            halt();
            current = null;
            time = 0;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped, 0f);
        }
    }

    public synchronized void setTime(long ms) {
        if (current != null) {
            time = Math.max(0, length > 0 ? Math.min(ms, length) : ms);
            resumedAt = SystemClock.uptimeMillis();
            if (length > 0)
                EventHandler.getInstance().callback(EventHandler.MediaPlayerPositionChanged, (float) time / length);
        }
    }

    public synchronized long getLength() {
        return current == null ? 0 : length;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isSeekable() {
        return current != null && length > 0;
    }

    public synchronized void destroy() {
        halt();
        current = null;
        mediaList = null;
        videoPlayer = null;
    }

    private long currentTime() {
        return playing ? time + SystemClock.uptimeMillis() - resumedAt : time;
    }

    private void halt() {
        playing = false;
        if (clock != null)
            clock.removeCallbacks(ticker);
    }

    private void schedule() {
        if (length > 0) {
            clock.removeCallbacks(ticker);
            clock.postDelayed(ticker, TICK_MS);
        }
    }

    private synchronized void tick() {
        if (!playing)
            return;
        time = currentTime();
        resumedAt = SystemClock.uptimeMillis();
        if (time >= length) {
            time = length;
            playing = false;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, 1f);
        } else {
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPositionChanged, (float) time / length);
            clock.postDelayed(ticker, TICK_MS);
        }
    }
}
