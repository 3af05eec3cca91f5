/*
 * A RemoteDevice that only carries a display name: every control returns false, the play state is
 * always STATE_STOPPED, and listener and shutdown calls do nothing. getLocalDevice keeps one
 * synchronized singleton, so the display passed on later calls is ignored.
 */
package com.brivelia.upnp.model;

public class LocalDevice implements RemoteDevice {

	private String mDisplay;
	private static LocalDevice sLocalDevice;
	
	private LocalDevice(String display) {
		mDisplay = display;
	}
	
	public static synchronized LocalDevice getLocalDevice(String display){
		if( null == sLocalDevice )
			sLocalDevice = new LocalDevice(display);
		return sLocalDevice;
	}
	@Override
	public String getDisplay() {
		return mDisplay;
	}

	@Override
	public boolean setUri(String url, int prefetchValue) {
		return false;
	}

	@Override
	public int getPlayState() {
		return STATE_STOPPED;
	}

	@Override
	public boolean play() {
		return false;
	}

	@Override
	public boolean pause() {
		return false;
	}

	@Override
	public boolean stop() {
		return false;
	}

	@Override
	public boolean seek(long pos) {
		return false;
	}

	@Override
	public void shutdown() {
	}

	@Override
	public void setRemotePlayerListener(RemotePlayerListener listener) {
	}

}
