/*
 * Runs one accepted socket through the server's handler on a worker thread, and closes it
 * afterwards even when handling throws.
 */
package com.brararen.player;

import java.io.IOException;
import java.net.Socket;

/**
 * A task that handles the actual work of a connection.
 */

class ConnectionTask implements Runnable {
	
	final ListenerThread listener;
	final Socket socket;
	
	ConnectionTask(ListenerThread listener, Socket socket) {
		this.listener = listener;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			// A ten-second read timeout stops an idle client from blocking the worker.
			socket.setSoTimeout(10000);
			listener.server.handleConnection(socket);
		} catch (IOException e) { 
		} finally {
			try { socket.close(); } catch (IOException e) { }
		}
	}
	
}
