/*
 * Drives an AirPlay receiver, found as a JmDNS ServiceInfo, by writing text commands over a TCP
 * socket. Each control only queues a Command on CommandHandler, which runs on a private
 * HandlerThread. That handler opens the socket if needed, writes the command, reads the reply and
 * passes the AirPlayResponse to ResponseHandler, which reports to the listener. setUri must be
 * called first, because it creates the thread and both handlers that play, pause, stop, seek and
 * shutdown dereference.
 */
package com.brivelia.upnp.model;

import android.os.HandlerThread;

import com.brivelia.airplay.action.Command;
import com.brivelia.airplay.action.GetPosition;
import com.brivelia.airplay.action.Pause;
import com.brivelia.airplay.action.Play;
import com.brivelia.airplay.action.Seek;
import com.brivelia.airplay.action.SetUrl;
import com.brivelia.airplay.action.Stop;
import com.brivelia.upnp.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import javax.jmdns.ServiceInfo;

public class AirPlayDevice implements RemoteDevice{

	private static final String TAG = "AirPlayDevice";
	private ServiceInfo mServiceInfo;
	Socket mSocket;
	private HandlerThread mCommThread;
	RemotePlayerListener mRemotePlayerListener;
	CommandHandler mCommandHandler;
	ResponseHandler mResponseHandler;
	private String mUri;
	
	public AirPlayDevice(ServiceInfo serviceInfo) {
		mServiceInfo = serviceInfo;
	}
	
	@Override
	public String getDisplay() {
		// Null when the device was built without a ServiceInfo.
		return mServiceInfo!=null ? mServiceInfo.getName() : null;
	}

	@Override
	public boolean setUri(String url, int prefetchValue) {
		// Creates the thread and handlers on first use and reuses them afterwards, so this call is
		// what makes the other controls work.
		initCommandTask();
		mUri = url;
		mCommandHandler.sendMessage(mCommandHandler.obtainMessage(0, new SetUrl(mUri, prefetchValue)));
		return true;
	}

	@Override
	public int getPlayState() {
		// Play state is not tracked here; it is only reported through the listener.
		return STATE_ERROR;
	}

	@Override
	public boolean play() {
		mCommandHandler.sendMessage(mCommandHandler.obtainMessage(0, new Play()));
		return true;
	}

	@Override
	public boolean pause() {
		mCommandHandler.sendMessage(mCommandHandler.obtainMessage(0, new Pause()));
		return true;
	}

	@Override
	public boolean stop() {
		mCommandHandler.sendMessage(mCommandHandler.obtainMessage(0, new Stop()));
		return true;
	}

	@Override
	public boolean seek(long pos) {
		mCommandHandler.sendMessage(mCommandHandler.obtainMessage(0, new Seek(pos)));
		return true;
	}

	/**
	 * Requires setUri to have run. Queued commands and responses are dropped and the thread is
	 * stopped, then the thread and command handler are nulled so the next setUri builds new ones;
	 * mResponseHandler is kept.
	 */
	@Override
	public void shutdown() {
		closeSocket();
		mResponseHandler.removeCallbacksAndMessages(null);
		mCommandHandler.removeCallbacksAndMessages(null);
		mCommThread.quit();
		
		mCommThread = null;
		mCommandHandler = null;
	}

	@Override
	public void setRemotePlayerListener(RemotePlayerListener listener) {
		mRemotePlayerListener = listener;
	}

	/**
	 * mSocket is nulled even when close throws, so initSocket will open a fresh socket next time.
	 */
	private void closeSocket(){
		if( null != mSocket && !mSocket.isClosed()){
			System.out.println("=======closeSocket=======");
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				mSocket = null;
			}
		}
	}
	
	/**
	 * Writes the command plus a newline in the default charset. Any failure, checked or not, is
	 * rethrown unchanged, so CommandHandler's catch turns it into an empty response message.
	 */
	final void executeCommand(Command command){
		BufferedWriter writer;
			try {
				LogUtil.i("upnpdemo", command.getCommandString());
                writer = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream()));
				writer.write(command.getCommandString() + "\n");
				writer.flush();
			} catch (Throwable e) {
				throw rethrow(e);
			}
	}
	
	/**
	 * Returns the number after key, up to the next newline, truncated to int: for example
	 * "duration: 83.5\n" gives 83. The key is expected to be present with a newline after its
	 * value.
	 */
	static int getIntValue(String content, String key){
		int keyIndex = content.indexOf(key);
		int lineEnd = content.indexOf( "\n", keyIndex + key.length() );
		return (int)Double.parseDouble( content.substring( keyIndex + key.length(), lineEnd).trim());
	}

	private boolean getPosition(){
		getPosition(0);
		return true;
	}
	
	/**
	 * Any pending query is removed first, so at most one position request waits; the new one runs
	 * after delay milliseconds.
	 */
	final void getPosition(int delay){
		mCommandHandler.removeMessages(5);
		mCommandHandler.sendMessageDelayed(mCommandHandler.obtainMessage(5, new GetPosition()), delay);
	}
	
	/**
	 * Each part is created only if it is null, so repeated calls are harmless. ResponseHandler
	 * uses the no-argument Handler constructor, so it binds to the Looper of the thread that calls
	 * setUri, and that thread needs one.
	 */
	private void initCommandTask(){
		if( null == mCommThread ){
			mCommThread = new HandlerThread("AirePlay CommandTask");
			mCommThread.start();
		}
		if( null == mCommandHandler )
			mCommandHandler = new CommandHandler(this, mCommThread.getLooper());
		if( null == mResponseHandler)
			mResponseHandler = new ResponseHandler(this);
		
	}
	
	/**
	 * Reads header lines until a blank line. If Content-Length is positive, it then reads body
	 * chars in 1024-char chunks until the byte count reaches that length. For example,
	 * "Content-Length: 40" with a 40-byte ASCII body stops after one read of 40 chars.
	 */
	final AirPlayResponse readResponse(){
		BufferedReader reader;
			try {
				reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line = null;
				// headers end with an empty line or when the stream ends
				while( (line = reader.readLine()) != null && !"".equals(line) ){
					sb.append(line).append("\n");
				}
				final int nameLength = "Content-Length:".length();
				int length = 0;
				// Without the header, length stays 0 and the response content is null.
				if( sb.indexOf("Content-Length:") != -1 ){
					int nameIndex = sb.indexOf("Content-Length:");
					int lineEnd = sb.indexOf( "\n", nameIndex + nameLength );
					length = Integer.parseInt( sb.substring( nameIndex + nameLength, lineEnd).trim() );
				}
				
				StringBuffer content = null;
				if( length > 0 ){
					char[] chars = new char[1024];
					content = new StringBuffer(Math.min(length, chars.length));
					int len = 0, count = 0;
					do{
						len = reader.read(chars);
						if( len == -1 )
							break;
						// Content-Length counts bytes, so the chars read are counted as the bytes they
						// were decoded from (the reader's default charset).
						count+=new String(chars, 0, len).getBytes().length;
						content.append(chars, 0, len);
					}while( count < length);
				}
				return new AirPlayResponse(sb.toString(), content != null ? content.toString() : null);
			} catch (Throwable e) {
				throw rethrow(e);
			}
	}
	
	/**
	 * Opens a socket only when none is open. If connecting throws, the error is printed and
	 * mSocket keeps its null or closed value, so CommandHandler's next use of it throws into its
	 * catch and an error is reported.
	 */
	final void initSocket(){
		if( mServiceInfo==null ){
			throw new IllegalArgumentException("ServiceInfo can't be NULL");
		}
		if( null == mSocket || mSocket.isClosed() ){
			System.out.println("=======initSocket=======address is " + mServiceInfo.getHostAddress() + ", and port is " + mServiceInfo.getPort() );
			try {
				mSocket = new Socket(mServiceInfo.getInetAddress(), mServiceInfo.getPort());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Rethrows any throwable unchanged without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so this unchecked cast lets the
		// original throwable escape unchanged. The "throw rethrow(e)" form only ends the caller's
		// control flow.
		throw (T) thrown;
	}
}
