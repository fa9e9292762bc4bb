/*
 * Callback with one int argument for network state change notices.
 */
package com.quadarix.middleware;

public interface NetStateListener {

	public abstract void onNetStateChanged(int i);

}
