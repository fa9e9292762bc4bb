/*
 * Callback run on the LoadThread when an armed deadline passes.
 */
package com.quadarix.middleware.load;

public interface LoadTimeoutListener {
	public void onTimeout();
}
