/*
 * Chooses a downloader for a request by its mode and hands the request to it. Modes zero and two
 * get a plain SimpleDownloader. Mode one gets a remote or a local playlist downloader depending on
 * the URL, and any other mode gets null.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.DownloadRequest;

public class DownloaderFactory {

	public static SimpleDownloader create(DownloadRequest req) {
		return createDownloader(req);
	}
	
	private static SimpleDownloader createDownloader(DownloadRequest req) {
		SimpleDownloader sdl = null;
		if(req.isModeZero()) {
			Logger.log("DownloaderFactory", "Create SimpleDownloader.");
			sdl = new SimpleDownloader();
		}else {
			if(req.isModeOne()) {
				Logger.log("DownloaderFactory", "Create M3u8Downloader.");
				// Both "http" and "https" URLs match this prefix.
				if(req.getUrl().startsWith("http")) {
					sdl = new M3u8Downloader();
				}else {
					// A mode-one URL that starts with neither "http" nor "/" leaves sdl null, so
					// the caller receives null.
					if(req.getUrl().startsWith("/")) {
						sdl = new LocalM3u8Downloader();
					}
				}
			}else if(req.isModeTwo()) {
				Logger.log("DownloaderFactory", "Create SimpleDownloader.");
				sdl = new SimpleDownloader();
			} else {
				Logger.log("DownloaderFactory", "unkown type, no Downloader created.");
			}
		}
		
		// Attaching the request lets download() read the URL and start position later.
		if(sdl != null && req != null) {
			sdl.setRequest(req);
		}
		
		return sdl;
	}

}
