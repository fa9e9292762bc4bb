/*
 * Receives a key name; PlayerMessageHandler calls it for each remote key message.
 */
package com.quadarix.helper;

public interface KeyCallback {
	 void onKey(String event);
}
