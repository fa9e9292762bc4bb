package com.quadarix.middleware.agent.downloader;

import java.util.ArrayList;

public class DownloadPool {

	private static ArrayList downloaders = new ArrayList();

	public static synchronized void register(SimpleDownloader d) {
		// At most three downloaders run at once; the oldest one is stopped first.
		if (downloaders.size() >= 3) {
			SimpleDownloader sd = (SimpleDownloader) downloaders.remove(0);
			sd.close();
		}
		downloaders.add(d);
	}

	public static synchronized void unregister(SimpleDownloader d) {
		downloaders.remove(d);
	}

}
