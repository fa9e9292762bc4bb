/*
 * Single-method callback that receives one command string.
 */
package com.quadarix.voiceadapter;

public interface CommandCallback {

	public void onCommand(String command);

}
