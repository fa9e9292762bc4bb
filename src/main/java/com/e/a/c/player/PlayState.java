package com.e.a.c.player;

/**
 * @Description: player state
 */
public enum PlayState {
	
	// video state
	IDLE, ADSTOPPED, ADPAUSED, ADPLAYING,
	/**
	 * Ad states come before the video states; reordering the constants changes their ordinals.
	 */
	ADFINISHED,VIDEOPREPARED,VIDEOPLAYING,VIDEOCOMPLETE;
}
