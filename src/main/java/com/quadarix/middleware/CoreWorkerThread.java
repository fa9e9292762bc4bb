/*
 * Thread whose run only calls ServerTimer.getInstance, so that call runs off the starting thread.
 */
package com.quadarix.middleware;

import com.quadarix.middleware.sysinfo.ServerTimer;

class CoreWorkerThread extends Thread {
	
	CoreWorkerThread(String name) {
		super(name);
	}

	public void run() {
		/**
		 * Time synchronization
		 */
		ServerTimer.getInstance();
	}
}
