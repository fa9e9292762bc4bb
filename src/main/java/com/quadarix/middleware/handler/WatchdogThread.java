package com.quadarix.middleware.handler;

import com.quadarix.middleware.playback.PlaybackState;
import com.quadarix.middleware.sysinfo.SessionState;

public class WatchdogThread extends Thread {
	private boolean stopped = false;

	@Override
	public void run() {
		while (!stopped) {
			synchronized (this) {
				try {
					wait(5*1000);//wait 5 seconds
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if ((System.currentTimeMillis() - PlaybackState.getProgress())>5*1000) {
					// expired
					PlaybackState.setToken("");
					SessionState.setTokenValid(false);
				} else {
					SessionState.setTokenValid(true);
				}
			}
		}
	}

}
