/*
 * Callback interface for a finished batch of subtitle downloads, receiving the video path and the
 * list of entries.
 */
package com.quadarix.middleware.media;

import java.util.Vector;

public interface DownloadListener {
	public void onDownloadResult(String videoPath, Vector result);
}
