package com.quadarix.middleware.http2;

import java.net.Socket;

class HttpServerWorker implements Runnable {
	private HttpServer server;
	private Socket socket;

	HttpServerWorker( HttpServer server, Socket socket ){
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run(){
		server.handle( socket );
	}
}
