/*
 * Receives the exit status of the ping process that PingThread runs.
 */
package com.quadarix.helper;

public interface PingCallback {
	 void onPingResult(int result);
}
