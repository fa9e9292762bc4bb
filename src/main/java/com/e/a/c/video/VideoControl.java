package com.e.a.c.video;

/**
 * @Description: 视频操作控制
 */
public interface VideoControl extends VideoPlayerControl {
	
}
