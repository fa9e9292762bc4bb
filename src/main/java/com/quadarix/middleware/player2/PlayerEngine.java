package com.quadarix.middleware.player2;

import com.quadarix.middleware.player4.HttpAgent;

/**
 * One playback engine drawing into a region of the window. Times are in milliseconds.
 */
public interface PlayerEngine {
	void start();
	void setVideoRegion(int x, int y, int w, int h);
	void setDisplayMode(int mode, boolean immediately);
	void setTime(long time);
	void setDataSourceInfo(HttpAgent agent);
	void setDataSource(String url, boolean useAgent, long offset);
	void destroy(boolean removeView);
	void pause();
	void stop();
	long getCurrentPosition();
	long getDuration();
	boolean isPlaying();
	int getVideoStatus();
	EngineType getType();
	boolean isAvailable();
	int getWidth();
	int getHeight();
}
