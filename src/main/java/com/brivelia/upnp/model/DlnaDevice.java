/*
 * Wraps a discovered Cling UPnP device as a remote media player. It drives the device's
 * AVTransport, RenderingControl and ConnectionManager actions and turns their replies into
 * listener and callback events. The constructor builds one reusable action object for each action
 * the device exposes. Control methods rewrite that object's inputs and hand it to UpnpManager, and
 * the object's success or failure hooks call back into this device. Cached values start as
 * INVALID_VAL and are filled by replies and event subscriptions; getters return the cache or
 * trigger a fetch. prepare must supply the UpnpService first, and while playing a handler on the
 * task looper polls the position once a second.
 */
package com.brivelia.upnp.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivelia.upnp.UpnpManager;
import com.brivelia.upnp.action.ActionResult;
import com.brivelia.upnp.action.GetProtocols;
import com.brivelia.upnp.action.GetTransportActions;
import com.brivelia.upnp.action.GetTransportInfos;
import com.brivelia.upnp.subscription.ActCallback;
import com.brivelia.upnp.subscription.CtrlCallback;
import com.brivelia.upnp.subscription.SubscriptionResult;
import com.brivelia.upnp.util.CommonUtil;
import com.brivelia.upnp.util.LogUtil;
import com.brivelia.upnp.util.ThreadUtil;
import com.brivelia.upnp.util.UpnpXmlParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.teleal.cling.UpnpService;
import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.Icon;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;
import org.teleal.cling.support.avtransport.callback.GetPositionInfo;
import org.teleal.cling.support.avtransport.callback.Pause;
import org.teleal.cling.support.avtransport.callback.Play;
import org.teleal.cling.support.avtransport.callback.Seek;
import org.teleal.cling.support.avtransport.callback.SetAVTransportURI;
import org.teleal.cling.support.avtransport.callback.Stop;
import org.teleal.cling.support.model.Channel;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.ProtocolInfos;
import org.teleal.cling.support.model.SeekMode;
import org.teleal.cling.support.model.TransportAction;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;
import org.teleal.cling.support.renderingcontrol.callback.GetMute;
import org.teleal.cling.support.renderingcontrol.callback.GetVolume;
import org.teleal.cling.support.renderingcontrol.callback.SetMute;
import org.teleal.cling.support.renderingcontrol.callback.SetVolume;

/**
 * Implements ActionResult and SubscriptionResult so the generic action and subscription helpers
 * built in the constructor can report back into onActionResult and onSubscriptionResult.
 */
public class DlnaDevice implements ActionResult, SubscriptionResult, RemoteDevice {

	/**
	 * Set by prepare and cleared by shutdown, and passed to every UpnpManager call, so it is null
	 * before prepare and after shutdown.
	 */
	UpnpService mUpnpSvc;

	public static final int ID_LOCAL = 0;	
	public static final int ID_INVALID = "invalid".hashCode();

	/**
	 * Category codes that subscription callbacks pass to onSubscriptionResult; SUBSCRIP_URI has no
	 * case there and is only logged as unknown.
	 */
	public static final int SUBSCRIP_PLAY_STATE = 0;
	public static final int SUBSCRIP_URI = 1;
	public static final int SUBSCRIP_VOL = 2;
	public static final int SUBSCRIP_MUTE = 3;

	/**
	 * Action ids grouped by tens: transport commands, transport queries in the tens, rendering
	 * setters in the twenties, rendering getters in the thirties and connection queries at 40.
	 * They are the ids reported through Callback.onActionResult on failure.
	 */
	public static final int ACTION_SETURL = 0;
	public static final int ACTION_PLAY = 1;
	public static final int ACTION_PAUSE = 2;
	public static final int ACTION_STOP = 3;
	public static final int ACTION_SEEK = 4;
	public static final int ACTION_SET_PLAY_MODE = 5;
	public static final int ACTION_GETPOSITION = 10;
	public static final int ACTION_GET_TRANSPORT_INFOS = 11;
	public static final int ACTION_GET_TRANSPORT_ACTS = 12;
	public static final int ACTION_SET_MUTE = 20;
	public static final int ACTION_SET_VOL = 21;
	public static final int ACTION_GET_MUTE = 30;
	public static final int ACTION_GET_VOL = 31;
	public static final int ACTION_GET_VOL_RANGE = 32;
	public static final int ACTION_GET_PROTOCOLS = 40;

	/**
	 * The wrapped Cling device; it supplies the id, the name, the icons and equality through
	 * toString.
	 */
	private final Device mDevice;
	
	/**
	 * Created at construction on ThreadUtil's task looper, so position polling and the other MSG_
	 * tasks run on that looper rather than on the caller's thread.
	 */
	private Handler mTaskHandler = new TaskHandler(this, ThreadUtil.getTaskLooper());
	
	private RemoteDevice.RemotePlayerListener mRemotePlayerListener;

	/**
	 * Each action wrapper stays null when the device does not expose the action. setUri, seek,
	 * setMute and setVolume check for null and return false.
	 */
	private DlnaDeviceSetUri mSetUri;
	private DlnaDevicePlay mPlay;
	private DlnaDevicePause mPause;
	private DlnaDeviceStop mStop;
	private DlnaDeviceSeek mSeek;
	private DlnaDeviceSetMute mSetMute;
	private DlnaDeviceSetVolume mSetVol;

	/**
	 * Null when the device has no RenderingControl service, in which case none of the rendering
	 * fields below are built either.
	 */
	private CtrlCallback mCtrlCallback;
	private DlnaDeviceGetVolRange mGetVolRange;
	DlnaDeviceGetMute mGetMute;
	DlnaDeviceGetVolume mGetVol;
	private ActCallback mAvtCallback;
	private DlnaDeviceGetPosition mGetPosition;
	private GetTransportInfos mGetTransInfos;
	private GetTransportActions mGetTransActs;
	private GetProtocols mGetProtocols;

	/**
	 * Delays in milliseconds, as sendEmptyMessageDelayed expects. DELAY_MAX appears where
	 * scheduleTimerTasks cancels, so it is never used as a real delay there.
	 */
	public final static int DELAY_0S = 0;
	public final static int DELAY_1S = 1000;
	public final static int DELAY_2S = 2000;
	public final static int DELAY_MAX = Integer.MAX_VALUE;
	/**
	 * Sentinel meaning "not known yet". The getters treat it as a cache miss and fire the matching
	 * query instead of returning data.
	 */
	public static final int INVALID_VAL = Integer.MIN_VALUE;
	/**
	 * Message codes that TaskHandler switches on; scheduleTimerTasks removes any pending message
	 * with the same code before posting.
	 */
	public static final int MSG_UPDATE_POSITION = 1;
	public static final int MSG_UPDATE_TRANSACTS = 2;
	public static final int MSG_UPDATE_TRANSINFOS = 3;

	private boolean mActivityResume;
	/**
	 * Receives failures and rendering or transport changes. When it is null, those events are
	 * dropped silently.
	 */
	private Callback mCallback;

	/**
	 * Throws when the device has no AVTransport service, so only devices that can play media
	 * become DlnaDevice instances. Every action targets instance id 0.
	 */
	public DlnaDevice(Device device) throws Exception {
		this.mDevice = device;	
		// The same value getId returns; it is handed to the subscription and query helpers so
		// their results carry this device's id.
		final int id = device.hashCode();

		Service avtService = device.findService(UpnpManager.SERVICE_AVT);
		Service ctrlService = device.findService(UpnpManager.SERVICE_CTRL);
		Service connService = device.findService(UpnpManager.SERVICE_CONN);
		if (avtService == null) {
			throw new Exception("Bad Dlna Device");
		}
		if (avtService != null) {
			mAvtCallback = new ActCallback(id, 0, this, avtService);

			if (avtService.getAction("SetAVTransportURI") != null) {
				// The empty URL, like the initial seek position 0, mute false and volume 0 below,
				// is only a placeholder. The matching setter overwrites the input before each run.
				mSetUri = new DlnaDeviceSetUri(this, 0, avtService, "");
			}
			if (avtService.getAction("Play") != null) {
				mPlay = new DlnaDevicePlay(this, 0, avtService);
			}
			if (avtService.getAction("Pause") != null) {
				mPause = new DlnaDevicePause(this, 0, avtService);
			}
			if (avtService.getAction("Stop") != null) {
				mStop = new DlnaDeviceStop(this, id, 0, this, avtService);
			}
			if (avtService.getAction("Seek") != null) {
				mSeek = new DlnaDeviceSeek(this, 0, avtService, 0);
			}
			if (avtService.getAction("GetPositionInfo") != null) {
				mGetPosition = new DlnaDeviceGetPosition(this, 0, avtService);
			}
			if (avtService.getAction("GetTransportInfo") != null) {
				mGetTransInfos = new GetTransportInfos(id, 0, this, avtService);
			}
			if (avtService.getAction("GetCurrentTransportActions") != null) {
				mGetTransActs = new GetTransportActions(id, 0, this, avtService);
			}
		}
		if (ctrlService != null) {
			mCtrlCallback = new CtrlCallback(id, 0, this, ctrlService);
			if (ctrlService.getAction("GetVolumeDBRange") != null) {
				mGetVolRange = new DlnaDeviceGetVolRange(this, 0, ctrlService);
			}
			if (ctrlService.getAction("GetMute") != null) {
				mGetMute = new DlnaDeviceGetMute(this, 0, ctrlService);
			}
			if (ctrlService.getAction("GetVolume") != null) {
				mGetVol = new DlnaDeviceGetVolume(this, 0, ctrlService);
			}
			if (ctrlService.getAction("SetMute") != null) {
				mSetMute = new DlnaDeviceSetMute(this, 0, ctrlService, false);
			}
			if (ctrlService.getAction("SetVolume") != null) {
				mSetVol = new DlnaDeviceSetVolume(this, 0, ctrlService, 0);
			}
		}
		// Protocol info is queried only when the ConnectionManager service exists and has the
		// action; otherwise mGetProtocols stays null.
		if (connService != null && connService.getAction("GetProtocolInfo") != null) {
			mGetProtocols = new GetProtocols(id, this, connService);
		}		
	} 

	/**
	 * Null-tolerant close that prints and swallows any IOException, so cleanup in a finally block
	 * never throws.
	 */
	public static final void close(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tries the icons in the device's declared order and returns the first one that downloads and
	 * decodes. It returns null if the device has no icons or none decode.
	 */
	public static final Bitmap downloadDeviceIcon(final Device device) {
		if (device.hasIcons()) {
			Icon[] icons = device.getIcons();
			for (int i = 0; i < icons.length; ++i) {
				// The cast requires a Cling remote device, whose normalizeURI resolves the icon's
				// relative URI against the device's base URL.
				URL url = ((org.teleal.cling.model.meta.RemoteDevice)device).normalizeURI(icons[i].getUri());
				Bitmap bmp = downloadIcon(url);
				if (bmp != null) {
					return bmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Fetches the whole response body into memory and decodes it as a bitmap. Any exception,
	 * including timeouts or a non-image body, is caught and yields null.
	 */
	public static final Bitmap downloadIcon(final URL url) {
		Bitmap bmp = null;
		InputStream input = null;
		ByteArrayOutputStream byteArrayOS = null;
		try {
			LogUtil.v("************ down icon : " + url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			// Both timeouts are 5 seconds, so a silent device blocks the calling thread for at
			// most about that long per phase.
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			connection.connect();
			final byte[] buff = new byte[8192];
			input = connection.getInputStream();
			byteArrayOS = new ByteArrayOutputStream();
			// Reads in 8 KiB chunks until read returns -1 at end of stream. A 20000-byte icon
			// takes three reads of 8192, 8192 and 3616 bytes.
			while (true) {
				int count = input.read(buff);
				if (count == -1) {
					break;
				}
				byteArrayOS.write(buff, 0, count);
			}
			byteArrayOS.flush();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			final byte[] data = byteArrayOS.toByteArray();
			// decodeByteArray returns null for data it cannot decode; options only reports the
			// decoded width and height for the log line.
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			LogUtil.v("************ icon real size: " + options.outWidth + " X " + options.outHeight);	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(input);
			close(byteArrayOS);
		}
		return bmp;
	}

	/**
	 * Returns "" for a null device. Otherwise it uses the friendly name when details exist, else
	 * the display string, then repairs its encoding with toUtf8Str.
	 */
	public static final String getDeviceName(final Device device) {
		if (device == null) {
			return "";
		}
		DeviceDetails details = device.getDetails();
		return toUtf8Str(details != null ? details.getFriendlyName() : device.getDisplayString());
	}

	/**
	 * Converts any failure payload to its string form for Callback.onActionResult; nothing is
	 * reported when no callback is set.
	 */
	final void onFailure(int action, Object msg) {
		if (mCallback != null) {
			mCallback.onActionResult(action, false, msg != null ? msg.toString() : null);
		}
	}

	/**
	 * Always cancels the pending message first, so at most one message with that code is queued;
	 * with schedule false it only cancels and ms is ignored.
	 */
	public final static  void scheduleTimerTasks(boolean schedule, Handler handler, int msg, int ms) {
		handler.removeMessages(msg);
		if (schedule) {
			handler.sendEmptyMessageDelayed(msg, ms); 	
		}
	}

	/**
	 * Repairs text whose UTF-8 bytes were read as ISO-8859-1 characters. Each character is turned
	 * back into one byte, and the bytes are decoded as UTF-8 when they show it is needed.
	 */
	private static String toUtf8Str(String displayString) {
		if (displayString == null) {
			return null;
		}
		try {
			// Characters outside ISO-8859-1 cannot be encoded and become '?', which is why the
			// scan stops there.
			byte[] bytes = displayString.getBytes("ISO8859_1");
			for (int i = 0; i < bytes.length; ++i) {
				final byte b = bytes[i];
				// Reaching a '?' before any high byte means the string already holds real Unicode
				// or has been damaged, so it is returned unchanged.
				if (b == '?') {
					break;
				} else if (b < 0) {
					return new String(bytes, "UTF-8");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return displayString;
	}

	/**
	 * Play on instance 0; a failed invocation is reported as ACTION_PLAY through the outer
	 * device's callback.
	 */
	static class DlnaDevicePlay extends Play {
		final DlnaDevice outer;

		public DlnaDevicePlay(DlnaDevice device, int instanceId, Service service) {
			super(new UnsignedIntegerFourBytes(instanceId), service);
			outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_PLAY, defaultMsg);
		}
	}

	/**
	 * Pause on instance 0, reporting failures as ACTION_PAUSE.
	 */
	static class DlnaDevicePause extends Pause {
		final DlnaDevice outer;

		public DlnaDevicePause(DlnaDevice device, int instanceId, Service service) {
			super(new UnsignedIntegerFourBytes(instanceId), service);
			outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_PAUSE, defaultMsg);
		}
	}

	/**
	 * Stop on instance 0, reporting failures as ACTION_STOP.
	 */
	static class DlnaDeviceStop extends Stop {
		final DlnaDevice outer;

		public DlnaDeviceStop(DlnaDevice device, int deviceId, int instanceId, ActionResult listener, Service service) {
			super(new UnsignedIntegerFourBytes(instanceId), service);
			outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_STOP, defaultMsg);
		}
	}

	/**
	 * Relative-time seek on instance 0. The target is formatted by CommonUtil.time2String, and
	 * failures are reported as ACTION_SEEK.
	 */
	static class DlnaDeviceSeek extends Seek {
		final DlnaDevice outer;

		public DlnaDeviceSeek(DlnaDevice device, int instanceId, Service service, int position) {
			super(new UnsignedIntegerFourBytes(instanceId), service, SeekMode.REL_TIME, CommonUtil.time2String(position));
			outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_SEEK, defaultMsg);
		}

		/**
		 * Rewrites the Target input of the shared invocation and returns this, so the caller can
		 * pass the same object straight to executeAction.
		 */
		public DlnaDeviceSeek seekTo(int position) {
			getActionInvocation().setInput("Target", CommonUtil.time2String(position));
			return this;
		}
	}

	/**
	 * Reused SetAVTransportURI action whose success chains Play and a seek. A device therefore
	 * starts playing only after it has accepted the URI.
	 */
	static class DlnaDeviceSetUri extends SetAVTransportURI {
		final DlnaDevice outer;

		public DlnaDeviceSetUri(DlnaDevice device, int instanceId, Service service, String url) {
			super(new UnsignedIntegerFourBytes(instanceId), service, url, CommonUtil.NO_METADATA);
			outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_SETURL, defaultMsg);
		}		

		/**
		 * Sends the new URI with CommonUtil.NO_METADATA as its metadata on every call, replacing
		 * both inputs of the reused invocation.
		 */
		public DlnaDeviceSetUri setUrl(String url) {
			getActionInvocation().setInput("CurrentURI", url);
			getActionInvocation().setInput("CurrentURIMetaData", CommonUtil.NO_METADATA);
			return this;
		}	

		@Override
		public void success(ActionInvocation invocation) {
			// Play runs only after the device has accepted the URI, so a rejected URI reports
			// ACTION_SETURL and never starts playback.
			outer.play();
			// Seeks to the start position stored by setUri right after Play is issued, so a new
			// URI resumes where the caller asked.
			outer.seek(outer.mStartPosition);
		}
	}
	
	/**
	 * Reused SetMute action; on success it re-reads the device's state instead of trusting the
	 * requested value.
	 */
	static class DlnaDeviceSetMute extends SetMute {
		final DlnaDevice outer;
		
		public DlnaDeviceSetMute(DlnaDevice device, int instanceId, Service service, boolean desiredMute) {
			super(new UnsignedIntegerFourBytes(instanceId), service, desiredMute);
			this.outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_SET_MUTE, defaultMsg);
		}

		@Override
		public void success(ActionInvocation invocation) {
			// Re-queries both mute and volume. Their replies reach updateMute and updateVol, which
			// notify the callback with the device's actual values.
			UpnpManager.executeAction(outer.mUpnpSvc, outer.mGetMute);
			UpnpManager.executeAction(outer.mUpnpSvc, outer.mGetVol);
		}
		
		public DlnaDeviceSetMute setMute(boolean mute) {
			getActionInvocation().setInput("DesiredMute", mute);
			return this;
		}
	}
	
	/**
	 * Reused SetVolume action that, like SetMute, refreshes mute and volume from the device after
	 * it succeeds.
	 */
	static class DlnaDeviceSetVolume extends SetVolume {
		final DlnaDevice outer;
		
		public DlnaDeviceSetVolume(DlnaDevice device, int instanceId, Service service, long volume) {
			super(new UnsignedIntegerFourBytes(instanceId), service, volume);
			this.outer = device;
		}

		@Override
		public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_SET_VOL, defaultMsg);
		}

		@Override
		public void success(ActionInvocation invocation) {
			UpnpManager.executeAction(outer.mUpnpSvc, outer.mGetMute);
			UpnpManager.executeAction(outer.mUpnpSvc, outer.mGetVol);
		}
		
		public DlnaDeviceSetVolume setVolume(int volume) {
			// The volume is sent as an unsigned 16-bit value, the type of the DesiredVolume
			// argument.
			getActionInvocation().setInput("DesiredVolume", new UnsignedIntegerTwoBytes(volume));
			return this;
		}
	}
	
	/**
	 * Reads the Master mute state; a reply goes to updateMute and a failure to ACTION_GET_MUTE.
	 */
	static class DlnaDeviceGetMute extends GetMute {
		final DlnaDevice outer;
		public DlnaDeviceGetMute(DlnaDevice outer, int instanceId, Service service) {
			super(new UnsignedIntegerFourBytes(instanceId), service);
			this.outer = outer;
		}

		@Override
		public void received(ActionInvocation invocation,
				boolean currentMute) {
			outer.updateMute(currentMute);
		}

		@Override
		public void failure(ActionInvocation invocation,
				UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_GET_MUTE, defaultMsg);
		}
	}
	
	/**
	 * Reads the volume; a reply goes to updateVol with id 0 and a failure to ACTION_GET_VOL.
	 */
	static class DlnaDeviceGetVolume extends GetVolume {
		final DlnaDevice outer;
		public DlnaDeviceGetVolume(DlnaDevice outer, int instanceId, Service service) {
			super(new UnsignedIntegerFourBytes(instanceId), service);
			this.outer = outer;
		}

		@Override
		public void received(ActionInvocation invocation,
				int currentVolume) {
			outer.updateVol(0, currentVolume);
		}

		@Override
		public void failure(ActionInvocation invocation,
				UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_GET_VOL, defaultMsg);
		}
	}

	/**
	 * One step of the position poll. It re-arms MSG_UPDATE_POSITION for one second later, then
	 * queries the position. TaskHandler calls this again when the message fires, so polling
	 * continues until something cancels the message.
	 */
	final void updateDurationAndPosition() {
		scheduleTimerTasks(true, mTaskHandler, MSG_UPDATE_POSITION, DELAY_1S);
		UpnpManager.executeAction(mUpnpSvc, mGetPosition);
	}
	
	/**
	 * Notifies only when the duration or position differs from the cached pair, so repeated polls
	 * of a paused track produce no events.
	 */
	private void updateDurationAndPosition(int id, int duration, int position) {
		if (duration != mDuration || position != mPosition) {
			mDuration = duration;
			mPosition = position;
			if (mRemotePlayerListener != null) {
				// Values are divided by 1000 with integer truncation before reaching the listener:
				// 125000 and 61500 are reported as 125 and 61.
				mRemotePlayerListener.onPositionChanged(duration / 1000, position / 1000);
			}
		}
	}
	
	final void updateDurationAndPosition(int id, PositionInfo info) {
		// Both the track duration and the relative time are parsed by CommonUtil.string2Time
		// before comparison.
		updateDurationAndPosition(id, CommonUtil.string2Time(info.getTrackDuration()), CommonUtil.string2Time(info.getRelTime()));
	}

	/**
	 * Queries duration and position; replies feed updateDurationAndPosition and failures are
	 * reported as ACTION_GETPOSITION.
	 */
	static class DlnaDeviceGetPosition extends GetPositionInfo {
		final DlnaDevice outer;
		public DlnaDeviceGetPosition(DlnaDevice outer, int instanceId, Service service) {
			super(new UnsignedIntegerFourBytes(instanceId), service);
			this.outer = outer;
		}

		@Override
		public void received(ActionInvocation invocation,
				PositionInfo positionInfo) {
			outer.updateDurationAndPosition(0, positionInfo);
		}

		@Override
		public void failure(ActionInvocation invocation,
				UpnpResponse operation, String defaultMsg) {
			outer.onFailure(ACTION_GETPOSITION, defaultMsg);
		}
	}

	/**
	 * Runs the delayed tasks on the task looper. Each message code maps to one outer refresh, and
	 * unknown codes are ignored.
	 */
	public static final class TaskHandler extends Handler {
		final DlnaDevice outer;

		public TaskHandler(DlnaDevice outer, Looper looper) {
			super(looper);
			this.outer = outer;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_POSITION:
				outer.updateDurationAndPosition();
				break;
			case MSG_UPDATE_TRANSACTS:
				outer.updateTransportActions();
				break;
			case MSG_UPDATE_TRANSINFOS:
				outer.updateTransportInfos();
				break;
			}
		}
	}

	/**
	 * Forwards the transport state and status as their enum names, with the speed string, to the
	 * callback.
	 */
	private void updateTransportInfo(int id, TransportInfo value) {
		if (mCallback != null) {
			mCallback.onTransportInfosChanged(value.getCurrentTransportState().name(), 
					value.getCurrentTransportStatus().name(),
					value.getCurrentSpeed());
		}
	}

	/**
	 * Fires the query for the current transport actions; the reply comes back through
	 * onActionResult as ACTION_GET_TRANSPORT_ACTS.
	 */
	final void updateTransportActions() {
		UpnpManager.executeAction(mUpnpSvc, mGetTransActs);
	}	

	/**
	 * Last transport action list reported by the device; getTransportActions answers from it once
	 * it is non-null.
	 */
	private TransportAction[] mCurrTransports;
	private void updateTransportActions(int id, TransportAction[] value) {
		mCurrTransports = value;
		if (mCallback != null) {
			mCallback.onTransportActionsChanged(value);
		}
	}

	private void updateProtocols(int id, ProtocolInfos[] value) {
	}

	/**
	 * Fires the transport info query; the reply arrives as ACTION_GET_TRANSPORT_INFOS and is
	 * forwarded by updateTransportInfo.
	 */
	final void updateTransportInfos() {
		UpnpManager.executeAction(mUpnpSvc, mGetTransInfos);
	}

	/**
	 * Hand-built GetVolumeDBRange call on the Master channel. The Cling support package supplies
	 * no wrapper for it, so it is built here on ActionCallback directly.
	 */
	static class DlnaDeviceGetVolRange extends ActionCallback {
		final DlnaDevice outer;
		public DlnaDeviceGetVolRange(DlnaDevice outer, int instanceId, Service service) {
			super(new ActionInvocation(service.getAction("GetVolumeDBRange")));
			this.outer = outer;
			getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(instanceId));
			getActionInvocation().setInput("Channel", Channel.Master.toString());
		}

		@Override
		public void failure(ActionInvocation invocation,
				UpnpResponse operation, String defaultMsg) {
			UpnpXmlParser.dumpActionInvocation(invocation);
			outer.onFailure(ACTION_GET_VOL_RANGE, defaultMsg);
		}

		@Override
		public void success(ActionInvocation invocation) {
			try {
				// Each output value is turned to a string and parsed as an int. A missing output
				// or non-numeric text throws and takes the catch path below.
				int minVol = Integer.valueOf(invocation.getOutput("MinValue").getValue().toString());
				int maxVol = Integer.valueOf(invocation.getOutput("MaxValue").getValue().toString());
				outer.updateVolRange(0, new int[] {minVol, maxVol});
			} catch (Exception ex) {
				invocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED,
						"Can't parse ProtocolInfo response: " + ex, ex));
				failure(invocation, null);
			}
		}
	}

	/**
	 * Expects a two-element array of minimum and maximum and caches both before notifying.
	 */
	final void updateVolRange(int id, int[] value) {
		mMinVol = value[0];
		mMaxVol = value[1];
		if (mCallback != null) {
			mCallback.onVolumeRangeChanged(mMinVol, mMaxVol);
		}
	}

	/**
	 * Stores mute as 1 or 0 so that INVALID_VAL can still mean "unknown".
	 */
	final void updateMute(boolean currentMute) {
		mMute = currentMute ? 1 : 0;
		if (mCallback != null) {
			mCallback.onMuteChanged(currentMute);
		}
	}

	final void updateVol(int id, int currentVolume) {
		mVol = currentVolume;
		if (mCallback != null) {
			mCallback.onVolumeChanged(currentVolume);
		}
	}

	/**
	 * mPlayState is read and written under the object's lock; the other caches below start at
	 * INVALID_VAL until the device reports them.
	 */
	private int mPlayState = STATE_STOPPED;
	private int mDuration = INVALID_VAL;
	int mPosition = INVALID_VAL;
	/**
	 * Start position for the next URI, written by setUri and read when the URI is accepted.
	 */
	int mStartPosition = INVALID_VAL;
	private int mMinVol = INVALID_VAL;
	private int mMaxVol = INVALID_VAL;
	private int mMute = INVALID_VAL;
	private int mVol = INVALID_VAL;
	/**
	 * Gates result delivery in onActionResult, onSubscriptionResult and updatePlayState; prepare
	 * sets it and shutdown clears it.
	 */
	private boolean mPrepared = false;

	@Override
	public String getDisplay() {
		return getDeviceName(mDevice);
	}

	/**
	 * Downloads synchronously on the calling thread on every call; nothing is cached.
	 */
	public Bitmap getIcon() {
		return downloadDeviceIcon(mDevice);
	}

	@Override
	public boolean equals(Object o) {
		return o == null ? false : toString().equals(String.valueOf(o));
	}

	public int getId() {
		return mDevice.hashCode();
	}

	/**
	 * Fills outMute[0] and returns true when the mute state is cached. Otherwise it fires a
	 * GetMute query and returns false, and the answer arrives later through
	 * Callback.onMuteChanged.
	 */
	public boolean getMute(boolean[] outMute) {
		if (outMute != null && outMute.length >= 1) {
			if (mMute != INVALID_VAL) {
				outMute[0] = mMute != 0;
				return true;
			} else {
				UpnpManager.executeAction(mUpnpSvc, mGetMute);
			}
		}
		return false;
	}

	@Override
	public int getPlayState() {
		synchronized (this) {
			return mPlayState;
		}
	}

	/**
	 * With a cached duration it fills duration and position and returns true. Without one it fires
	 * a position query and still returns true, leaving the array as it was.
	 */
	public boolean getPosition(int[] outPosition) {
		if (outPosition != null && outPosition.length >= 2) {
			if (mDuration != INVALID_VAL) {
				outPosition[0] = mDuration;
				outPosition[1] = mPosition;
				return true;
			} else {
				UpnpManager.executeAction(mUpnpSvc, mGetPosition);
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts the cached action list into ids through UpnpManager.getTransportActsId. With no
	 * list yet, it queries the device and returns false.
	 */
	public boolean getTransportActions(int[] actArr) {
		if (mCurrTransports != null) {
			UpnpManager.getTransportActsId(mCurrTransports, actArr);
			return true;
		} else {
			UpnpManager.executeAction(mUpnpSvc, mGetTransActs);
		}
		return false;
	}

	/**
	 * Always fires a fresh transport info query and returns true; the result is delivered later
	 * through Callback.onTransportInfosChanged.
	 */
	public boolean getTransportInfos(String[] sparams) {
		UpnpManager.executeAction(mUpnpSvc, mGetTransInfos);
		return true;
	}

	/**
	 * Requires an array of at least two elements but fills only outVol[0]. On a cache miss it
	 * queries the volume and returns false.
	 */
	public boolean getVolume(int[] outVol) {
		if (outVol != null && outVol.length >= 2) {
			if (mVol != INVALID_VAL) {
				outVol[0] = mVol;
				return true;
			} else {
				UpnpManager.executeAction(mUpnpSvc, mGetVol);
			}
		}
		return false;
	}

	/**
	 * Only the maximum is checked as the "known" marker, since updateVolRange always sets both
	 * bounds together.
	 */
	public boolean getVolumeRange(int[] volRange) {
		if (volRange != null && volRange.length >= 2) {
			if (mMaxVol != INVALID_VAL) {
				volRange[0] = mMinVol;
				volRange[1] = mMaxVol;
				return true;
			} else {
				UpnpManager.executeAction(mUpnpSvc, mGetVolRange);
			}
		}
		return false;
	}

	public boolean isActivation() {
		return mPrepared;
	}

	@Override
	public boolean onActionResult(int deviceId, int actionId, boolean success, Object msg) {
		if (mPrepared) {
			if (!success) {
				onFailure(actionId, msg);	
			} else {
				switch (actionId) {
				case ACTION_GET_PROTOCOLS:
					updateProtocols(deviceId, (ProtocolInfos[])msg);
					break;
				case ACTION_GET_TRANSPORT_ACTS:
					updateTransportActions(deviceId, (TransportAction[])msg);
					break;
				case ACTION_GET_TRANSPORT_INFOS:
					updateTransportInfo(deviceId, (TransportInfo)msg);
					break;
				default:
					LogUtil.w("unkown action: " + actionId);
					break;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onSubscriptionResult(int deviceId, int instanceId, int category, Object msg) {
		if (mPrepared) {
			switch (category) {
			case SUBSCRIP_PLAY_STATE:
				updatePlayState(deviceId, (TransportState) msg);
				break;
			case SUBSCRIP_VOL:
				updateVol(deviceId, ((Integer) msg).intValue());
				break;
			case SUBSCRIP_MUTE:
				updateMute(((Boolean) msg).booleanValue());
				break;
			default:
				LogUtil.w("unkown subscription: " + category);
				break;
			}
		}
		return true;
	}
	
	@Override
	public boolean pause() {
		return UpnpManager.executeAction(mUpnpSvc, mPause);
	}

	@Override
	public boolean play() {
		return UpnpManager.executeAction(mUpnpSvc, mPlay);
	}

	/**
	 * Must run before the control methods, since they use mUpnpSvc; it also marks the device
	 * prepared so results are delivered, then fetches the initial state and subscribes to
	 * AVTransport and RenderingControl events.
	 */
	public void prepare(UpnpService svc) {
		mUpnpSvc = svc;
		// The flag is set before any query is sent, so replies that come back through
		// onActionResult are not discarded.
		mPrepared = true;
		UpnpManager.executeAction(mUpnpSvc, mGetProtocols);
		UpnpManager.executeAction(svc, mGetTransInfos);
		UpnpManager.executeAction(svc, mGetTransActs);
		UpnpManager.executeAction(svc, mGetPosition);
		UpnpManager.executeAction(svc, mGetMute);
		UpnpManager.executeAction(svc, mGetVol);
		UpnpManager.executeSubscription(svc, mAvtCallback);
		UpnpManager.executeSubscription(svc, mCtrlCallback);
	}
	
	@Override
	public boolean seek(long seekPosSeconds) {
		// The argument, in seconds, is multiplied by 1000 before conversion; a caller passing 90
		// gets a target of 90000 in the units CommonUtil.time2String expects, while setUri stores
		// its position unscaled.
		return mSeek != null && UpnpManager.executeAction(mUpnpSvc, mSeek.seekTo((int) (seekPosSeconds * 1000)));
	}

	// play states: -1 error, 0 stopped, 1 buffering, 2 playing, 3 paused
	private void updatePlayState(int id, TransportState value) {
		// Only the four listed transport states change the play state; any other value leaves it
		// as it was.
		switch (value) {
		case STOPPED:
			updatePlayState(id, STATE_STOPPED);
			break;
		case PLAYING:
			updatePlayState(id, STATE_PLAYING);
			break;
		case TRANSITIONING:
			updatePlayState(id, STATE_PREPARING);
			break;
		case PAUSED_PLAYBACK:
			updatePlayState(id, STATE_PAUSED);
			break;
		}
	}

	private void updatePlayState(int id, int playState) {
		// Written under the same lock that getPlayState reads with, so another thread sees the
		// latest state.
		synchronized (this) {
			mPlayState = playState;
		}
		if (mPrepared) {
			if (mRemotePlayerListener != null) {
				mRemotePlayerListener.onPlayStateChanged(playState);
			}
			switch (playState) {
			case STATE_ERROR:
			case STATE_STOPPED:
			case STATE_PAUSED:
				// Stopping, pausing or an error cancels the position poll; STATE_PREPARING leaves
				// any pending poll as it is.
				scheduleTimerTasks(false, mTaskHandler, MSG_UPDATE_POSITION, DELAY_MAX);	
				break;
			case STATE_PLAYING:
				// Entering playing starts the once-a-second position poll.
				updateDurationAndPosition();
				break;
			}
		}
	}

	/**
	 * Cancels position polling while the screen is hidden; the play state itself is kept.
	 */
	public void activityPause() {
		mActivityResume = false;
		scheduleTimerTasks(false, mTaskHandler, MSG_UPDATE_POSITION, DELAY_MAX);	
	}

	public void activityResume() {
		mActivityResume = true;
		if (mPrepared) {
			// Re-announces the cached play state to the listener, which also restarts polling when
			// that state is playing.
			updatePlayState(mDevice.hashCode(), mPlayState);
			if (mPlayState == STATE_PLAYING) {
				updateDurationAndPosition();
			}
		}
	}	

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Returns false without any network call when the device lacks SetMute; otherwise it sets the
	 * input and executes the shared action.
	 */
	public boolean setMute(boolean mute) {
		return mSetMute != null && UpnpManager.executeAction(mUpnpSvc, mSetMute.setMute(mute)); 
	}

	@Override
	public void setRemotePlayerListener(RemoteDevice.RemotePlayerListener listener) {
		mRemotePlayerListener = listener;
	}

	@Override
	public boolean setUri(String url, int position) {
		// The start position is stored before the request is sent because DlnaDeviceSetUri.success
		// reads mStartPosition to seek once the URI is accepted.
		mStartPosition = position;
		return mSetUri != null && UpnpManager.executeAction(mUpnpSvc, mSetUri.setUrl(url));
	}	

	/**
	 * Same pattern as setMute for the volume; the value is not clamped to the cached range.
	 */
	public boolean setVolume(int vol) {
		return mSetVol != null && UpnpManager.executeAction(mUpnpSvc, mSetVol.setVolume(vol));
	}

	@Override
	public void shutdown() {
		// stop runs while mUpnpSvc is still set, before the service is cleared.
		stop(); 
		mUpnpSvc = null;
		mPrepared = false;
		UpnpManager.executeUnsubscription(mAvtCallback);
		UpnpManager.executeUnsubscription(mCtrlCallback);
		// Removes every pending message, so no position poll or refresh fires after shutdown.
		mTaskHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean stop() {
		return UpnpManager.executeAction(mUpnpSvc, mStop);
	}

	@Override
	public String toString() {
		// Used by equals, so two wrappers around the same Cling device compare equal.
		return mDevice == null ? "" : mDevice.toString();
	}

	/**
	 * Receiver for results that are not tied to playback position or play state, which go to
	 * RemotePlayerListener instead.
	 */
	public interface Callback {

		/**
		 * error is the failure message's string form, or null when the failure carried no message.
		 */
		public abstract void onActionResult(int actionId, boolean success,
				String error);

		public abstract void onMuteChanged(boolean newMute);

		public abstract void onVolumeRangeChanged(int min, int max);

		public abstract void onVolumeChanged(int newVol);

		public abstract void onTransportInfosChanged(
				String currentTransportState,
				String currentTransportStatus, String currentSpeed);

		public abstract void onTransportActionsChanged(TransportAction[] value);

	}
}
