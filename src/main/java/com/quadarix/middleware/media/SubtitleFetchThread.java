/*
 * Downloads one subtitle file on its own thread, records success on the matching entry of the
 * downloader's list, and, if it is the last pending download, reports the list to the downloader's
 * listener.
 */
package com.quadarix.middleware.media;

class SubtitleFetchThread extends Thread {

	final SubtitleDownloader downloader;

	String subtitleId;
	String fileName;
	
	SubtitleFetchThread(SubtitleDownloader downloader, String subtitleId,
			String fileName) {
		super();
		this.downloader = downloader;
		this.subtitleId = subtitleId;
		this.fileName = fileName;
	}

	public void run() {
		boolean downloaded = HttpUtils.downloadFile(subtitleId, fileName);
		for (int i = 0; i < downloader.results.size(); i++) {
			// Matches the entry whose bcsPath is the same string object download passed in as
			// subtitleId.
			if (((SubtitleDownloadInfo) downloader.results.get(i)).bcsPath ==
					subtitleId) {
				 ((SubtitleDownloadInfo) downloader.results.get(i)).downloaded =
						downloaded;
				break;
			}
		}

		boolean last;
		// Decrement and test run under the downloader's lock, so two threads cannot both see zero.
		synchronized (downloader) {
			last = --downloader.pendingCount == 0;
		}
		
		if (last) {
			// check the result and return the data
			downloader.listener.onDownloadResult(downloader.videoPath, downloader.results);
			
		}
	}
}
