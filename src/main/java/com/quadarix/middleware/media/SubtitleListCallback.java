/*
 * Receives subtitle download entries for a video hash, or null on failure.
 */
package com.quadarix.middleware.media;

import java.util.Vector;

public interface SubtitleListCallback {
	public void onSubtitleList(String videoHash,Vector<SubtitleDownloadInfo> result);
}
