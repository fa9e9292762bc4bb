package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.DownloadRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.IOException;

public class SimpleDownloader {
	public DownloadRequest request;
	public DownloadInputStream m_Stream;

	public void setRequest(DownloadRequest request) {
		this.request = request;
	}

	public void download() {
		Logger.log("SimpleDownloader", "start download=>" + request.getUrl());

		// Remote URLs are fetched over HTTP, anything else is read locally.
		if (request.getUrl().startsWith("http")) {
			m_Stream = new DownloadInputStream();
			Logger.log("SimpleDownloader", "ret is DownloadStream");
		} else {
			m_Stream = new LocalStreamInputStream();
			Logger.log("SimpleDownloader", "ret is LocalStream");
		}
		HttpResponse2 ret = m_Stream.open(request);

		// We have opened the connection to the source; must register it in the downloader pool.
		DownloadPool.register(this);

		if (ret != null) {
			// A valid response has been returned, so attach the stream to it and send it back.
			ret.setContentStream(m_Stream);
			request.respond(ret);
		} else {
			// Opening the stream failed.
			Logger.log("SimpleDownloader", "ret is null");
			request.respondWithStatus(404);
		}

		DownloadPool.unregister(this);

		close();
	}

	public void close() {
		Logger.log("SimpleDownloader", "stop download");
		synchronized (this) {
			if (m_Stream != null) {
				try {
					Logger.log("SimpleDownloader", "close download stream");
					m_Stream.close();
					m_Stream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
