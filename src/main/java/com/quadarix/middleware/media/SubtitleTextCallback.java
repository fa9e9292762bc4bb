/*
 * Receives subtitle text to show, or null to clear it.
 */
package com.quadarix.middleware.media;

public interface SubtitleTextCallback {
	public void onText(String subtitle);
}
