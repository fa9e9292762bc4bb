/*
 * Playback events reported as constants, from load and start through pause, end, click, timeout
 * and error.
 */
package com.d.a.a.a.data.type;

public enum EventType{
	LOADED,
	STARTED,
	PAUSED,
	RESUMED,
	END,
	ALL_ADS_COMPLETED,
	PLAYTIMEOUT,
	ERROR,
	CLICKED,
	BUFFERCOMPLETE
}
