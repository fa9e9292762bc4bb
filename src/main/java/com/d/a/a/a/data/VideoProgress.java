package com.d.a.a.a.data;

/**
 * 用于表示视频进度
 * @ClassName: VideoProgress
 */
public class VideoProgress {

	/**
	 * placeholder progress with unknown current time and duration
	 */
	public static final VideoProgress EMPTY = new VideoProgress(-1, -1);

	/**
	 * the current time in seconds
	 */
	private float currentTime;

	/**
	 * total duration in seconds
	 */
	private float duration;

	/**
	 * Creates a new {@link VideoProgress} instance with unknown values.
	 */
	public VideoProgress() {
		this(-1, -1);
	}

	/**
	 * Creates a new {@link VideoProgress} instance with the given values.
	 * 
	 * @param currentTime
	 *            the current time in miliseconds
	 * @param totalDuration
	 *            the total duration in miliseconds
	 */
	public VideoProgress(long currentTime, long totalDuration) {
		this.currentTime = currentTime / (float) 1000;
		this.duration = totalDuration / (float) 1000;
	}

	/**
	 * returns the current time in seconds
	 * 
	 * e.g. if the video is playing at 00:03.23 minutes, this method will
	 * return 3.23
	 */
	public float getCurrentTime() {
		return currentTime;
	}

	@Override
	public String toString() {
		return "VideoProgressUpdate [currentTime=" + currentTime + ", duration=" + duration
				+ "]";
	}
}
