// Stand-in for a UPnP MediaRenderer on the network, for the Cling UPnP stack stand-in (org.teleal.cling, not served): in-process, no network.
package org.teleal.cling.standin;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.ActionArgument;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.Icon;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.model.types.UnsignedIntegerTwoBytes;
import org.teleal.cling.support.model.TransportState;

/**
 * One MediaRenderer:1 device with AVTransport:1, RenderingControl:1 and ConnectionManager:1, which
 * ControlPoint.search() finds. Every action is answered from the renderer's state (instance 0):
 * the transport URI, the transport state (NO_MEDIA_PRESENT until a URI is set), the position
 * (advancing on the device clock, SystemClock.uptimeMillis, while PLAYING; STOPPED at the end of
 * the track), the volume and mute. Each change is queued as a LastChange entry to the service's
 * subscriptions. The renderer does not fetch the media: every track lasts the media length
 * (system property upnp.renderer.mediaSeconds, default 7200 s).
 */
public class MediaRenderer implements Endpoint {
	public static final String FRIENDLY_NAME = "Stand-in Renderer";
	static final String AVT_NS = "urn:schemas-upnp-org:metadata-1-0/AVT/";
	static final String RCS_NS = "urn:schemas-upnp-org:metadata-1-0/RCS/";
	static final String SINK_PROTOCOLS = "http-get:*:video/mp4:*,http-get:*:video/x-flv:*,http-get:*:application/vnd.apple.mpegurl:*,http-get:*:audio/mpeg:*";
	private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(\\.\\d+)?");
	private static MediaRenderer sInstance;

	private final RemoteDevice device;
	private final Service avTransport;
	private final Service renderingControl;
	private final List<GENASubscription> subscriptions = new ArrayList<GENASubscription>();

	private TransportState state = TransportState.NO_MEDIA_PRESENT;
	private String uri = "";
	private String metaData = "";
	private long durationMs;
	/** The position at playStart (while PLAYING), or the position. */
	private long positionMs;
	private long playStart;
	private int volume = 50;
	private boolean mute;

	/** The renderer on the network. */
	public static synchronized MediaRenderer get() {
		if (sInstance == null) {
			sInstance = new MediaRenderer();
		}
		return sInstance;
	}

	MediaRenderer() {
		ActionArgument instanceId = in("InstanceID", "A_ARG_TYPE_InstanceID", "ui4");
		ActionArgument channel = in("Channel", "A_ARG_TYPE_Channel", "string");
		avTransport = new Service(new UDAServiceType("AVTransport"), new ServiceId("upnp-org", "AVTransport"), this,
				new Action("SetAVTransportURI", instanceId, in("CurrentURI", "AVTransportURI", "string"),
						in("CurrentURIMetaData", "AVTransportURIMetaData", "string")),
				new Action("Play", instanceId, in("Speed", "TransportPlaySpeed", "string")),
				new Action("Pause", instanceId),
				new Action("Stop", instanceId),
				new Action("Seek", instanceId, in("Unit", "A_ARG_TYPE_SeekMode", "string"), in("Target", "A_ARG_TYPE_SeekTarget", "string")),
				new Action("GetPositionInfo", instanceId, out("Track", "CurrentTrack", "ui4"),
						out("TrackDuration", "CurrentTrackDuration", "string"), out("TrackMetaData", "CurrentTrackMetaData", "string"),
						out("TrackURI", "CurrentTrackURI", "string"), out("RelTime", "RelativeTimePosition", "string"),
						out("AbsTime", "AbsoluteTimePosition", "string"), out("RelCount", "RelativeCounterPosition", "i4"),
						out("AbsCount", "AbsoluteCounterPosition", "i4")),
				new Action("GetTransportInfo", instanceId, out("CurrentTransportState", "TransportState", "string"),
						out("CurrentTransportStatus", "TransportStatus", "string"), out("CurrentSpeed", "TransportPlaySpeed", "string")),
				new Action("GetCurrentTransportActions", instanceId, out("Actions", "CurrentTransportActions", "string")));
		renderingControl = new Service(new UDAServiceType("RenderingControl"), new ServiceId("upnp-org", "RenderingControl"), this,
				new Action("GetMute", instanceId, channel, out("CurrentMute", "Mute", "boolean")),
				new Action("SetMute", instanceId, channel, in("DesiredMute", "Mute", "boolean")),
				new Action("GetVolume", instanceId, channel, out("CurrentVolume", "Volume", "ui2")),
				new Action("SetVolume", instanceId, channel, in("DesiredVolume", "Volume", "ui2")),
				new Action("GetVolumeDBRange", instanceId, channel, out("MinValue", "VolumeDB", "i2"), out("MaxValue", "VolumeDB", "i2")));
		Service connectionManager = new Service(new UDAServiceType("ConnectionManager"), new ServiceId("upnp-org", "ConnectionManager"), this,
				new Action("GetProtocolInfo", out("Source", "SourceProtocolInfo", "string"), out("Sink", "SinkProtocolInfo", "string")));
		device = new RemoteDevice("uuid:stand-in-media-renderer-1", null, "urn:schemas-upnp-org:device:MediaRenderer:1",
				new DeviceDetails(FRIENDLY_NAME, "Stand-in", "MediaRenderer"), new Icon[0],
				new Service[] {avTransport, renderingControl, connectionManager});
	}

	private static ActionArgument in(String name, String variable, String datatype) {
		return new ActionArgument(name, variable, datatype, true);
	}

	private static ActionArgument out(String name, String variable, String datatype) {
		return new ActionArgument(name, variable, datatype, false);
	}

	public RemoteDevice getDevice() {
		return device;
	}

	public synchronized String getUri() {
		return uri;
	}

	public synchronized TransportState getTransportState() {
		advance();
		return state;
	}

	public synchronized long getPositionMillis() {
		advance();
		return position();
	}

	public synchronized int getVolume() {
		return volume;
	}

	public synchronized boolean isMute() {
		return mute;
	}

	static long mediaMillis() {
		return Long.getLong("upnp.renderer.mediaSeconds", 7200L).longValue() * 1000L;
	}

	private long position() {
		// Position runs on the phone's SystemClock.uptimeMillis, which Android stops during deep
		// sleep, so playback time here stands still while the phone sleeps, unlike a renderer on
		// the network, whose own clock keeps running.
		return state == TransportState.PLAYING ? positionMs + SystemClock.uptimeMillis() - playStart : positionMs;
	}

	/** Ends the track when the clock has passed its end. */
	private void advance() {
		// The end of the track is noticed only when a state or position read, an action or a
		// subscription calls advance(), so the STOPPED event goes out then, not at the moment the
		// track ends as on a renderer that events its own transport changes.
		if (state == TransportState.PLAYING && position() >= durationMs) {
			positionMs = 0;
			setState(TransportState.STOPPED);
		}
	}

	private void setState(TransportState newState) {
		if (newState == TransportState.PLAYING) {
			playStart = SystemClock.uptimeMillis();
		}
		if (newState != state) {
			state = newState;
			avtChanged("TransportState", state.name());
			avtChanged("CurrentTransportActions", actions());
		}
	}

	private String actions() {
		switch (state) {
		case STOPPED:
			return "Play,Seek";
		case PLAYING:
			return "Pause,Stop,Seek";
		case PAUSED_PLAYBACK:
			return "Play,Stop,Seek";
		default:
			return "";
		}
	}

	@Override
	public synchronized void invoke(ActionInvocation invocation) throws ActionException {
		Action action = invocation.getAction();
		String name = action.getName();
		if (action.getArgument("InstanceID", true) != null && !"0".equals(input(invocation, "InstanceID"))) {
			throw new ActionException(718, "Invalid InstanceID");
		}
		if (action.getArgument("Channel", true) != null && !"Master".equals(input(invocation, "Channel"))) {
			throw new ActionException(ErrorCode.INVALID_ARGS, "Invalid Channel: " + input(invocation, "Channel"));
		}
		advance();
		if ("SetAVTransportURI".equals(name)) {
			String newUri = input(invocation, "CurrentURI");
			if (newUri.length() == 0) {
				throw new ActionException(716, "Resource not found");
			}
			uri = newUri;
			metaData = input(invocation, "CurrentURIMetaData");
			durationMs = mediaMillis();
			positionMs = 0;
			avtChanged("AVTransportURI", uri);
			avtChanged("CurrentTrackURI", uri);
			avtChanged("CurrentTrackDuration", time(durationMs));
			setState(state == TransportState.PLAYING ? TransportState.PLAYING : TransportState.STOPPED);
		} else if ("Play".equals(name)) {
			// Only speed "1" plays here; any other TransportPlaySpeed gives error 717, even values
			// a real renderer might accept.
			if (!"1".equals(input(invocation, "Speed"))) {
				throw new ActionException(717, "Play speed not supported");
			}
			requireMedia();
			setState(TransportState.PLAYING);
		} else if ("Pause".equals(name)) {
			if (state != TransportState.PLAYING) {
				throw new ActionException(701, "Transition not available");
			}
			positionMs = position();
			setState(TransportState.PAUSED_PLAYBACK);
		} else if ("Stop".equals(name)) {
			requireMedia();
			positionMs = 0;
			setState(TransportState.STOPPED);
		} else if ("Seek".equals(name)) {
			requireMedia();
			// Only REL_TIME seeking is accepted; other AVTransport seek modes, such as ABS_TIME or
			// TRACK_NR, give error 710 here even where a real renderer would offer them.
			if (!"REL_TIME".equals(input(invocation, "Unit"))) {
				throw new ActionException(710, "Seek mode not supported");
			}
			long target = millis(input(invocation, "Target"));
			if (target < 0 || target > durationMs) {
				throw new ActionException(711, "Illegal seek target");
			}
			positionMs = target;
			playStart = SystemClock.uptimeMillis();
		} else if ("GetPositionInfo".equals(name)) {
			boolean media = state != TransportState.NO_MEDIA_PRESENT;
			// Playback is modelled as one track with no counters: Track is 1 with media and 0
			// without, AbsTime repeats RelTime, and both counters report 2147483647, the
			// AVTransport value for a counter that is not supported.
			invocation.setOutput("Track", new UnsignedIntegerFourBytes(media ? 1 : 0));
			invocation.setOutput("TrackDuration", time(durationMs));
			invocation.setOutput("TrackMetaData", metaData);
			invocation.setOutput("TrackURI", uri);
			invocation.setOutput("RelTime", time(position()));
			invocation.setOutput("AbsTime", time(position()));
			invocation.setOutput("RelCount", Integer.valueOf(Integer.MAX_VALUE));
			invocation.setOutput("AbsCount", Integer.valueOf(Integer.MAX_VALUE));
		} else if ("GetTransportInfo".equals(name)) {
			invocation.setOutput("CurrentTransportState", state.name());
			invocation.setOutput("CurrentTransportStatus", "OK");
			invocation.setOutput("CurrentSpeed", "1");
		} else if ("GetCurrentTransportActions".equals(name)) {
			invocation.setOutput("Actions", actions());
		} else if ("GetMute".equals(name)) {
			invocation.setOutput("CurrentMute", Boolean.valueOf(mute));
		} else if ("SetMute".equals(name)) {
			mute = ((Boolean) invocation.getInput("DesiredMute").getValue()).booleanValue();
			rcsChanged("Mute", mute ? "1" : "0");
		} else if ("GetVolume".equals(name)) {
			invocation.setOutput("CurrentVolume", new UnsignedIntegerTwoBytes(volume));
		} else if ("SetVolume".equals(name)) {
			long v = ((UnsignedIntegerTwoBytes) invocation.getInput("DesiredVolume").getValue()).getValue().longValue();
			if (v > 100) {
				throw new ActionException(ErrorCode.ARGUMENT_VALUE_OUT_OF_RANGE, "Volume out of range 0-100: " + v);
			}
			volume = (int) v;
			rcsChanged("Volume", String.valueOf(volume));
		} else if ("GetVolumeDBRange".equals(name)) {
			// VolumeDB in 1/256 dB: -60 dB to 0 dB
			invocation.setOutput("MinValue", Integer.valueOf(-60 * 256));
			invocation.setOutput("MaxValue", Integer.valueOf(0));
		} else if ("GetProtocolInfo".equals(name)) {
			invocation.setOutput("Source", "");
			invocation.setOutput("Sink", SINK_PROTOCOLS);
		} else {
			throw new ActionException(ErrorCode.INVALID_ACTION, "Invalid Action: " + name);
		}
	}

	private void requireMedia() throws ActionException {
		if (state == TransportState.NO_MEDIA_PRESENT) {
			throw new ActionException(701, "Transition not available");
		}
	}

	private static String input(ActionInvocation invocation, String name) throws ActionException {
		if (invocation.getInput(name) == null) {
			throw new ActionException(ErrorCode.INVALID_ARGS, "Missing argument " + name);
		}
		return invocation.getInput(name).toString();
	}

	/** "H+:MM:SS[.F+]" to ms, -1 when malformed. */
	static long millis(String target) {
		Matcher m = TIME.matcher(target.trim());
		if (!m.matches()) {
			return -1;
		}
		long ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 1000;
		if (m.group(4) != null) {
			ms += (long) (Double.parseDouble("0" + m.group(4)) * 1000);
		}
		return ms;
	}

	static String time(long ms) {
		long s = ms / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
	}

	@Override
	public synchronized void subscribe(GENASubscription subscription) {
		advance();
		subscriptions.add(subscription);
		// the initial event carries every evented variable
		if (subscription.getService() == avTransport) {
			entry(subscription, AVT_NS, "TransportState", state.name());
			entry(subscription, AVT_NS, "TransportStatus", "OK");
			entry(subscription, AVT_NS, "AVTransportURI", uri);
			entry(subscription, AVT_NS, "CurrentTrackURI", uri);
			entry(subscription, AVT_NS, "CurrentTrackDuration", time(durationMs));
			entry(subscription, AVT_NS, "CurrentTransportActions", actions());
		} else if (subscription.getService() == renderingControl) {
			entry(subscription, RCS_NS, "Volume", String.valueOf(volume));
			entry(subscription, RCS_NS, "Mute", mute ? "1" : "0");
		}
	}

	@Override
	public synchronized void unsubscribe(GENASubscription subscription) {
		subscriptions.remove(subscription);
	}

	private void avtChanged(String variable, String value) {
		for (GENASubscription s : subscriptions) {
			if (s.getService() == avTransport) {
				entry(s, AVT_NS, variable, value);
			}
		}
	}

	private void rcsChanged(String variable, String value) {
		for (GENASubscription s : subscriptions) {
			if (s.getService() == renderingControl) {
				entry(s, RCS_NS, variable, value);
			}
		}
	}

	private static void entry(GENASubscription s, String namespace, String variable, String value) {
		String channel = RCS_NS.equals(namespace) ? " channel=\"Master\"" : "";
		s.lastChange(namespace, variable, "<" + variable + channel + " val=\"" + escape(value) + "\"/>");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public String toString() {
		return device.toString();
	}
}
