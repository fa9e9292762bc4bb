/*
 * Callback receiving the subtitle time offset, in seconds, on Back.
 */
package com.quadarix.baseView.SubtitleSet;

public interface SubtitleTimeListener {
	public void onOffsetChanged(float value);
}
