package com.quadarix.middleware.media;

/**
 * A subtitle offered for a video: where it is stored (bcsPath), where it is kept locally (path)
 * and whether it has been downloaded there.
 */
public class SubtitleDownloadInfo {
	public int index;
	public int delay;
	public String fileHash;
	public String videoHash;
	public String description;
	public String subtitleName;
	public String fileName;
	public String path;
	public String bcsPath;
	public boolean downloaded = false;
}
