package com.quadarix.middleware.http2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class HttpServer implements Runnable {

	private String name;
	private ServerSocket serverSock = null;
	private Thread acceptThread = null;
	private Vector listeners = new Vector();

	public HttpServer( String name ){
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public void addRequestListener( HttpRequestListener listener ){
		listeners.add( listener );
	}

	public boolean open( int port ){
		return open( new InetSocketAddress( port ) );
	}

	// reachable from this device only
	public boolean openLocal( int port ){
		return open( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ) );
	}

	private boolean open( InetSocketAddress address ){
		int port = address.getPort();
		if ( serverSock != null )
			return true;
		try {
			ServerSocket sock = new ServerSocket();
			sock.setReuseAddress( true );
			sock.bind( address );
			serverSock = sock;
			return true;
		} catch ( IOException e ) {
			MhttpLog.error( name, "open port " + port + " failed : " + e.getMessage() );
			return false;
		}
	}

	public int getBindPort(){
		return ( serverSock == null ) ? 0 : serverSock.getLocalPort();
	}

	public boolean start(){
		if ( serverSock == null )
			return false;
		acceptThread = new Thread( this, name );
		acceptThread.setDaemon( true );
		acceptThread.start();
		return true;
	}

	void handle( Socket sock ){
		HttpSocket httpSock = new HttpSocket( sock );
		HttpRequest request = new HttpRequest( httpSock );
		try {
			if ( request.read() ){
				for ( int i = 0; i < listeners.size(); ++i )
					((HttpRequestListener)listeners.get( i )).onRequest( request );
			}
		} finally {
			httpSock.close();
		}
	}

	@Override
	public void run(){
		ServerSocket sock = serverSock;
		while ( sock != null && acceptThread == Thread.currentThread() ){
			try {
				Thread worker = new Thread( new HttpServerWorker( this, sock.accept() ), name + "_Worker" );
				worker.setDaemon( true );
				worker.start();
			} catch ( IOException e ) {
				MhttpLog.info( name, "accept ended : " + e.getMessage() );
				break;
			}
		}
	}
}
