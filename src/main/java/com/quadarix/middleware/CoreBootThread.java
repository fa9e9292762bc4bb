/*
 * Thread whose run only calls ServerTimer.getInstance, keeping that work off the caller.
 */
package com.quadarix.middleware;

import com.quadarix.middleware.sysinfo.ServerTimer;

class CoreBootThread extends Thread {

	CoreBootThread(String name) {
		super(name);
	}

	public void run() {
		/**
		 * Time synchronization
		 */
		ServerTimer.getInstance();
	}

}
