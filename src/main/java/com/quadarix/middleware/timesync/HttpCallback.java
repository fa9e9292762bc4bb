/*
 * Receives a GET result: the body with status 2, or "error" with status 1.
 */
package com.quadarix.middleware.timesync;

public interface HttpCallback {
	public void onResult(String result,int status);
}
