package com.quadarix.middleware.speedtest;

/**
 * Receives speed test events from the test thread and the timer thread.
 */
public interface SpeedTestListener {
	/**
	 * call when speed test start
	 */
	public void onStart();
	
	/**
	 * call when speed test finish
	 */
	void onFinish(int error_type);
	
	/**
	 * call every second        
	 * @param speed : avg speed , unit kbytes/second 
	 */
	void onSpeed(String speed);
}
