/*
 * Turns each message from CommandHandler into listener events, keyed by the command type in arg1.
 * Types 0 and 1 report playing and start position polling, 2 and 3 report paused and stopped, and
 * 4 only restarts polling. Type 5 reports duration and position from a 200 reply and polls again
 * one second later; any other code reports an error. A message without a response falls to the
 * default case, which reports an error and stops polling.
 */
package com.brivelia.upnp.model;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {
	
	final AirPlayDevice device;
	ResponseHandler(AirPlayDevice device){
		this.device = device;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Every response first cancels a pending position query so polls never stack. The cases
		// that want polling schedule it again.
		device.mCommandHandler.removeMessages(5);
		// arg1 carries the command type of the answered request, 5 is the position query
		int type = -1;
		AirPlayResponse response = null;
		if( null != msg && null != msg.obj){
			response = (AirPlayResponse)msg.obj;
			type = msg.arg1;
		}
		switch(type){
		case 0:
		case 1:
			if( null != device.mRemotePlayerListener )
				device.mRemotePlayerListener.onPlayStateChanged(RemoteDevice.STATE_PLAYING);
			device.getPosition(1000);
			break;
		case 2:
			if( null != device.mRemotePlayerListener )
				device.mRemotePlayerListener.onPlayStateChanged(RemoteDevice.STATE_PAUSED);
			break;
		case 3:
			if( null != device.mRemotePlayerListener )
				device.mRemotePlayerListener.onPlayStateChanged(RemoteDevice.STATE_STOPPED);
			break;
		case 4:
			device.getPosition(1000);
			break;
		case 5:
			if( null != device.mRemotePlayerListener ){
				if( response.getResponseCode() == 200 ){
					device.mRemotePlayerListener.onPositionChanged(
							AirPlayDevice.getIntValue( response.getContent(), "duration:"),
							AirPlayDevice.getIntValue( response.getContent(), "position:")
					);
					device.getPosition(1000);
				}else
					device.mRemotePlayerListener.onPlayStateChanged(RemoteDevice.STATE_ERROR);
			}
			break;
			default:
				if( null != device.mRemotePlayerListener )
					device.mRemotePlayerListener.onPlayStateChanged(RemoteDevice.STATE_ERROR);
				device.mCommandHandler.removeMessages(5);
				break;
		}
	}
	
}
