package com.brararen.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import java.util.Map;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Media;

/**
 * Plays media through the shared LibVLC instance. Playback events arrive on eventHandler, and
 * length queries run on a separate "vlc action" thread.
 */
public class LivePlayerController extends BasePlayer implements IVideoPlayer  {
	private Surface surface;
	LibVLC libVlc;
	float position = 0.f;
	int duration = 0;
	volatile boolean ended = false;
	private int videoWidth, videoHeight;
	private int sarNum, sarDen;
	private int displayWidth, displayHeight;
	private HandlerThread actionThread;
	private VlcActionHandler actionHandler;
	/**
	 * VlcEventHandler calls the no-argument Handler constructor, so it binds to the looper of the
	 * thread that builds this player. That thread must therefore have a Looper.
	 */
	private Handler eventHandler = new VlcEventHandler(this);



	public LivePlayerController(Context context) {
		super();
		com.brararen.util2.Logger.info("VlcMediaPlayer", "init VlcMediaPlayer");
		// If init throws, actionThread and actionHandler stay null. release() checks actionHandler
		// before it quits the thread.
		try {
			libVlc = LibVLC.getInstance();
			libVlc.init(context);
			EventHandler.getInstance().addHandler(eventHandler);
			actionThread = new HandlerThread("vlc action");
			actionThread.start();
			actionHandler = new VlcActionHandler(this, actionThread.getLooper());
		} catch (LibVlcException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
		if (!isPlaying()) {
			libVlc.play();
			this.state = 3;
		}
	}

	@Override
	public void seekTo(int pos) {
		if (isPlaying()) {
			libVlc.setTime(pos);
		}
	}

	@Override
	public void setSurface(Surface surface) {
		if (this.libVlc != null) {
			this.surface = surface;
			libVlc.attachSurface(surface, this);
		}
	}

	/**
	 * The path is added to the media list, and playIndex(size - 1) plays the item just added.
	 */
	public void open(String path) {
		if (libVlc != null) {
			state = 1;
			libVlc.setMediaList();
			libVlc.getMediaList().add(
					new Media(libVlc, LibVLC.PathToURI(path)), null);
			libVlc.playIndex(libVlc.getMediaList().size() - 1);
		}
	}

	@Override
	public void open(String path, Map<String, String> headers) {
		// The headers go on the media list (the primary list, which setMediaList() keeps) before
		// open(path) plays from it. Map.get returns null for a missing "Referer" or "User-Agent"
		// key, and that null is passed on as it is.
		if (libVlc != null && headers != null && libVlc.getMediaList() != null)
		{
			libVlc.getMediaList().setReferer(headers.get("Referer"));
			libVlc.getMediaList().setUserAgent(headers.get("User-Agent"));
		}
		open(path);
	}

	@Override
	public void stop() {
		if (isPlaying()) {
			this.state = 0;
			ended = false;
			libVlc.stop();
			// wait until the event handler has seen the stop or end of the stream; on the event
			// handler's own thread it cannot see it while this waits, so there it is not awaited
			while(!ended && Looper.myLooper() != eventHandler.getLooper())
			{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void pause() {
		if (isPlaying()) {
			this.state = 4;
			libVlc.pause();
		}
	}

	@Override
	public int getCurrentPosition() {
		int result = -1;
		if (libVlc != null) {
			// position is the fraction reported by the position-changed event
			result = (int) (position * duration);
		}
		return result;
	}

	@Override
	public int getDuration() {
		int result = -1;
		if (libVlc != null) {
			// The length request only queues a message. This call returns whatever the action
			// thread stored last, which is 0 until it has run once.
			if (actionHandler != null)
				actionHandler.sendEmptyMessage(VlcActionHandler.GET_DURATION);
			result = duration;
		}
		return result;
	}

	@Override
	public boolean isPlaying() {
		if (libVlc != null)
			return libVlc.isPlaying();
		return false;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	/**
	 * Stops playback unless a valid surface is attached. The event handler checks this before it
	 * reports playing or video output.
	 */
	boolean checkSurface() {
		if (surface != null && surface.isValid()) {
			return true;
		}
		libVlc.stop();
		return false;
	}

	@Override
	public boolean canSeek() {
		return isSeekable();
	}


	@Override
	public void release() {
		// A player may end without a stop (end, error, paused exit), so its handler is removed here.
		EventHandler.getInstance().removeHandler(eventHandler);
		// The action thread is quit before LibVLC is destroyed, so queued length queries do not
		// reach a destroyed instance.
		if (actionHandler != null) {
			actionThread.quit();
			actionHandler.removeCallbacksAndMessages(null);
		}
		if (libVlc != null) {
			libVlc.destroy();
		}
	}

	public boolean isSeekable() {
		if (libVlc != null)
			return libVlc.isSeekable();
		return false;
	}

	public int getSarNum() {
		return sarNum;
	}

	public int getSarDen() {
		return sarDen;
	}

	public int getVisibleWidth() {
		return displayWidth;
	}

	public int getVisibleHeight() {
		return displayHeight;
	}


	@Override
	public void setSurfaceSize(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {
		// A zero width or height makes the product 0. Such sizes are dropped, so listeners never
		// receive an empty frame size.
		if (width * height == 0) {
			return;
		}
		this.videoWidth = width;
		this.videoHeight = height;
		this.sarNum = sar_num;
		this.sarDen = sar_den;
		this.displayWidth = visible_width;
		this.displayHeight = visible_height;
		if (sizeChangedListener != null)
		{
			// Posting to eventHandler runs the listener on that handler's thread, not on the
			// thread that reported the size.
			eventHandler.post(new SizeChangedRunnable(this, width, height));
		}
	}

}
