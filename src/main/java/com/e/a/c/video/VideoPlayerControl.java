/*
 * Control contract for setting a video path and releasing the player.
 */
package com.e.a.c.video;

public interface VideoPlayerControl {

	void setSVideoPath(String videoUrl);

	void release();
}
