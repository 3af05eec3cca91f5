/*
 * Runs each queued Command on the device's command thread. It makes sure a socket is open, stamps
 * host:port, writes the command and forwards the response with the command type in arg1. Any
 * exception becomes an empty message, which ResponseHandler reports as STATE_ERROR.
 */
package com.brivelia.upnp.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivelia.airplay.action.Command;

class CommandHandler extends Handler {

	final AirPlayDevice device;
	public CommandHandler(AirPlayDevice device, Looper looper) {
		super(looper);
		this.device = device;
	}
	
	@Override
	public void handleMessage(Message msg) {
		device.initSocket();
		Command cmd = (Command)msg.obj;
		try{
			cmd.setHost(device.mSocket.getInetAddress().getHostAddress()+ ":" + device.mSocket.getPort());
			device.executeCommand(cmd);
			device.mResponseHandler.sendMessage(device.mResponseHandler.obtainMessage(0, cmd.getCommandType(), -1, device.readResponse()));
		}catch(Exception e){
			device.mResponseHandler.sendEmptyMessage(0);
		}
		super.handleMessage(msg);
	}
	
}
