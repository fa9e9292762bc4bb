/*
 * Callback with a primary and a secondary event method, each given an integer event source.
 */
package com.quadarix.playcontrol;

public interface ValueListener {

	public void onSecondaryEvent(int eventSource);

	public void onPrimaryEvent(int eventSource);

}
