package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.DownloadRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.IOException;

public class SimpleDownloader {
	public DownloadRequest m_Request;
	public DownloadInputStream m_Stream;

	public void setRequest(DownloadRequest request) {
		m_Request = request;
	}

	public void download() {
		Logger.log("SimpleDownloader", "start download=>" + m_Request.getUrl());

		// Remote URLs are fetched over HTTP, anything else is read locally.
		if (m_Request.getUrl().startsWith("http")) {
			m_Stream = new DownloadInputStream();
			Logger.log("SimpleDownloader", "ret is DownloadStream");
		} else {
			m_Stream = new LocalStreamInputStream();
			Logger.log("SimpleDownloader", "ret is LocalStream");
		}
		HttpResponse2 ret = m_Stream.open(m_Request);

		// We have opened the connection to the source; must register it in the downloader pool.
		DownloadPool.register(this);

		if (ret != null) {
			// A valid response has been returned, so attach the stream to it and send it back.
			ret.setContentStream(m_Stream);
			m_Request.respond(ret);
		} else {
			// Opening the stream failed.
			Logger.log("SimpleDownloader", "ret is null");
			m_Request.respondWithStatus(404);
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
