/*
 * Callback that LibDownloader.dispatchEvent calls with the downloader, an event code and optional
 * arguments.
 */
package com.quadarix.middleware.player.download;

import android.os.Bundle;

public interface LibDownloadListener {
	public void onEvent(LibDownloader loader, int event, Bundle args);
}
