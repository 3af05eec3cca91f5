/*
 * Wraps an Android MediaPlayer behind the BasePlayer listener API, forwarding each platform
 * callback to the matching listener with this wrapper as the source. An M3U8 address is first
 * loaded into a ProxySession and served by a local ProxyServer, and the platform player reads that
 * server's local URL instead. The inherited state is set by open (1), onPrepared (2), start (3),
 * pause (4), completion (5) and errors (-1), and isValidState gates the playback calls on it. A
 * first I/O error, or a prepare that ends without playback while a local server runs, resets the
 * player on a background thread and reopens the source.
 */
package com.brararen.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.brararen.util2.Logger;

import java.io.IOException;
import java.util.Map;

@SuppressLint("InlinedApi")
public class AndroidMediaPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

	private int bufferPercent;
	private Context context;
	/**
	 * Cached duration in ms: onPrepared fills it, and getDuration recomputes only while it is zero
	 * or negative.
	 */
	private int duration = 0;
	/** The MediaPlayer instance. */
	private MediaPlayer mediaPlayer;
	/**
	 * Permits one automatic reset-and-replay after an I/O error; onError clears it and this class
	 * never sets it back.
	 */
	private boolean retryAllowed = true;

	/**
	 * Non-null once resolveUrl has loaded an M3U8 playlist; it switches seek, duration and
	 * position handling to segment-aware logic.
	 */
	private ProxySession proxy;
	/**
	 * Package-private because ResetAndResumeTask reopens its local URL.
	 */
	ProxyServer localServer;
	private boolean live;
	private Map<String, String> headers;
	/**
	 * Counts reset-and-resume attempts made by onPrepared; it is cleared once playback is seen.
	 */
	private int prepareRetries = 0;
	private boolean useProxy = true;
	/**
	 * Added back by getCurrentPosition after a proxied seek: seekTo(65000) inside a segment whose
	 * offset is 60000 leaves 5000 here.
	 */
	private int seekOffset = 0;

	/**
	 * URL actually given to setDataSource, the local proxy URL for M3U8; ResetAndReplayTask
	 * reopens it.
	 */
	String currentUrl;

	public AndroidMediaPlayer(Context context,boolean live) {
		super();
		Logger.info("AndroidMediapPlayer","init AndroidMediapPlayer");
		this.context = context;
		this.live = live;

		// The platform player exists from construction on, so setSurface and open work right away.
		initPlayer();
	}

	/**
	 * The state becomes 5 only when a completion listener is registered.
	 */
	private void handleCompletion(MediaPlayer mp) {
		if (completionListener != null) {
			state = 5;
			completionListener.onCompletion(this);
		}
	}

	/**
	 * A null segment leaves seekOffset equal to the raw seek target.
	 */
	private void rewindOffset(SeekSegment seg) {
		if (seg != null)
			seekOffset -= seg.offset;
	}

	/**
	 * Once a proxy and a server exist, the argument is ignored and the same local URL is returned,
	 * so the retry tasks reopen without loading the playlist again; when ProxySession.load returns
	 * null, the url comes back unchanged.
	 */
	@SuppressLint("DefaultLocale")
	private String resolveUrl(String url) throws IOException {
		if (proxy != null && localServer != null) {
			url = localServer.getLocalUrl();
		} else if (PlayerFactory.isM3u8Url(url)) {
			proxy = ProxySession.load(this.context, url);
			if(proxy != null) {
				localServer = new ProxyServer(this.context);
				// The live flag and playlist are set on the server before it starts serving.
				proxy.live =live;
				localServer.playlist = proxy;
				localServer.start();
				url = localServer.getLocalUrl();
			}
		}
		return url;
	}

	private void initPlayer() {
		mediaPlayer = createPlayer();
	}

	private MediaPlayer createPlayer() {
		MediaPlayer p = new MediaPlayer();
		p.setOnBufferingUpdateListener(this);
		p.setOnPreparedListener(this);
		p.setOnInfoListener(this);
		p.setOnErrorListener(this);
		p.setOnCompletionListener(this);
		p.setOnVideoSizeChangedListener(this);
		// Seek completion goes to a separate handler that reports buffering end.
		p.setOnSeekCompleteListener(new SeekCompleteHandler(this));
		return p;
	}

	/**
	 * After this, the next M3U8 open loads the playlist and starts a new server.
	 */
	private void releaseProxy() {
		if (localServer != null) {
			localServer.stop();
			localServer = null;
		}
		proxy = null;
	}

	@Override
	public void start() {
		if (isValidState()) {
			mediaPlayer.start();
			state = 3;
		}

	}

	@Override
	public void seekTo(int pos) {
		// Buffering start is announced here; SeekCompleteHandler later reports buffering end.
		if (isValidState()) {
			if (infoListener != null)
				infoListener.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			if ( proxy != null && mediaPlayer.getDuration() > 0) {
				seekOffset = pos;
				rewindOffset(proxy.segmentAt(pos));
			}
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public void setSurface(Surface sf) {
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(sf);
		}
	}

	public void play(String uri) {
		open(uri, headers);
	}
	//android 14版SDK  API版本为14  类似的新特性会原生调用新版本SDK
	@SuppressLint("NewApi")
	@Override
	public void open(String urlString, Map<String, String> headers) {
		// Only the first non-null headers map is kept for play(); setDataSource below uses the
		// argument.
		if (this.headers == null)
			this.headers = headers;
		try {

			if (mediaPlayer != null) {
				currentUrl = resolveUrl(urlString);
				// The overload that takes headers needs API level 14.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mediaPlayer.setDataSource(context, Uri.parse(currentUrl),
							headers);
				} else {
					mediaPlayer.setDataSource(context, Uri.parse(currentUrl));
				}
				// prepareAsync returns at once; state 1 keeps isValidState false until onPrepared.
				mediaPlayer.prepareAsync();
				state = 1;
			}
		} catch (Exception e) {
			// Any failure, including one from resolveUrl, goes through onError with extra -1,
			// which is not MEDIA_ERROR_IO, so it reaches the error listener with no retry.
			state = 0;
			e.printStackTrace();
			onError(mediaPlayer, -1, -1);
		}
	}

	@Override
	public void stop() {
		if (isValidState()) {
			mediaPlayer.stop();
			state = 0;
		}
	}

	@Override
	public void pause() {
		if (isValidState()) {
			mediaPlayer.pause();
			state = 4;
		}
	}

	@Override
	public int getDuration() {
		if (isValidState() && (duration <= 0)) {
			// The proxy's total is used when the platform reports no duration, as for a playlist
			// served through the proxy.
			if (proxy != null  && mediaPlayer.getDuration()<=0) {
				duration = proxy.getTotalDuration();
			} else {
				duration = mediaPlayer.getDuration();
			}
		}
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		int cp = -1;
		if (isValidState()) {
			cp = mediaPlayer.getCurrentPosition();
			// With seekOffset 5000, raw 2000 and cached duration 600000, this returns 7000; once
			// the raw position reaches 5000 it is returned as is, and while duration is 0 nothing
			// is added.
			if (cp < seekOffset && (seekOffset + cp < duration)) {
				cp += seekOffset;
			}
		}
		return cp;
	}

	@Override
	public boolean isValidState() {
		return mediaPlayer != null && super.isValidState();
	}



	@Override
	public boolean isPlaying() {
		return isValidState() && mediaPlayer.isPlaying();
	}



	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeek() {
		return true;
	}

	/**
	 * Without a proxy this is true; with one, useProxy, which starts true here.
	 */
	public boolean isUsingProxy() {
		return (proxy != null) ? useProxy : true;
	}

	@Override
	public boolean isSeekable() {
		return isUsingProxy();
	}

	/**
	 * Dropping to state 0 makes isValidState false, so the gated calls do nothing afterwards.
	 */
	@Override
	public void release() {
		releaseProxy();
		if (mediaPlayer != null) {
			state = 0;
			mediaPlayer.release();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		if (bufferingListener != null) {
			bufferPercent = percent;
			bufferingListener.onBufferingUpdate(this, percent);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handleCompletion(mp);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Only the first I/O error is retried; the reset and reopen run on a new thread, away from
		// the callback.
		if (extra == MediaPlayer.MEDIA_ERROR_IO && retryAllowed) {
			retryAllowed = false;
			onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			new Thread(new ResetAndReplayTask(this, mp)).start();
		} else if (errorListener != null) {
			// Returning true tells the platform the error was handled, so it does not also call
			// onCompletion.
			state = -1;
			errorListener.onError(this, what, extra);
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return (infoListener != null) ? infoListener.onInfo(this, what, extra)
				: false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (preparedListener != null) {
			state = 2;
			duration = mp.getDuration();

			preparedListener.onPrepared(this);
			// The prepared listener may start playback; if it did not, the post-increment allows
			// four reset-and-resume attempts (counts 0 to 3) before the fifth unplayed prepare is
			// reported as an error, and with no local server the error comes at once.
			if (mp.isPlaying()) {
				prepareRetries = 0;
				onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			} else if (localServer == null || prepareRetries++ > 3) {
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} else {
				onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
				new Thread(new ResetAndResumeTask(this, mp)).start();
			}
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (sizeChangedListener != null)
			sizeChangedListener.onVideoSizeChanged(this, width, height);
	}

}
