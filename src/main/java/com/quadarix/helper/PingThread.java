/*
 * Runs the system ping command (five packets, with a 100-second deadline), waits for it, saves its
 * exit status in the checker, and reports that status if a callback is still set.
 */
package com.quadarix.helper;

import java.io.IOException;

class PingThread extends Thread {
	final PingChecker checker;
	
	PingThread(PingChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void run() {
	    try {
	    	Process p = Runtime.getRuntime().exec("ping -c 5 -w 100 www.baidu.com");
	    	try {
	    		checker.exitCode = p.waitFor();
				 if(checker.callback != null) {
					 checker.callback.onPingResult(checker.exitCode);
				 }
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				p.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
