package com.brararen.player;

import java.io.IOException;
import java.net.Socket;

/**
 * Listens for and accepts incoming HTTP connections, handing each
 * accepted connection to the server's executor.
 */
public class ListenerThread extends Thread {
	
	final HttpServer server;
	
	public ListenerThread(HttpServer server) {
		super();
		this.server = server;
		// The name carries the port, for example "ListenerThread-8080".
		setName(getClass().getSimpleName() + "-" + server.port);
	}

	@Override
	public void run() {
		Socket socket;
		try {
			// Once the server socket closes, accept throws and the thread exits silently.
			while (server.serverSocket != null && !server.serverSocket.isClosed()) {
				socket = server.serverSocket.accept();
				// submit accepted connections to the executor
				server.executor.execute(new ConnectionTask(this, socket));
			}
		} catch (IOException e) { }
	}
	
}
