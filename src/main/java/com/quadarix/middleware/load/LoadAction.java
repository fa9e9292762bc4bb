/*
 * Gives a restartable timeout: the constructor starts a LoadThread that polls the deadline set by
 * startTimeout and calls the listener, and release stops the thread and drops the listener.
 */
package com.quadarix.middleware.load;

import com.quadarix.middleware.agent.Logger;

public class LoadAction {
	public static long DEFAULT_TIMEOUT = 45;
	public static long MAX_TIMEOUT = 60;
	
	private LoadThread loadThread = null;
	public int loadState = 0;
	LoadTimeoutListener listener;
	
	public LoadAction(LoadTimeoutListener lis) {
		listener = lis;
		loadThread = new LoadThread(this);
		loadThread.start();
	}

	public void cancelTimeout(){
		loadThread.disarm();
	}
	
	/**
	 * time is in milliseconds because it is added to currentTimeMillis; calling again replaces the
	 * earlier deadline.
	 */
	public void startTimeout(long time){
		Logger.log("LoadAction", "startLoad time:" +time);
		loadThread.arm(System.currentTimeMillis() + time);
	}
	
	public void release(){
		loadThread.disarm();
		loadThread.terminate();
		listener = null;
	}
}
