/*
 * Each ping call starts a new PingThread; cancel only clears the callback, so a running ping still
 * finishes but reports to no one.
 */
package com.quadarix.helper;

public class PingChecker {
	int exitCode=1;
	private Thread pingThread=null;
	private boolean running = false;
	PingCallback callback;
	
	public void cancel() {
		callback = null;
	}
	
	public void ping(PingCallback cb) {
		callback = cb;
		(new PingThread(this)).start();
		
	}

}
