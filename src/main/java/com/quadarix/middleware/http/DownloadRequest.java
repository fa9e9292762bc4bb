/*
 * Captures an incoming local HTTP request as a download job, and sends the eventual response back
 * to that same request. The job holds the target URL from the request's "url" parameter, its
 * headers without Host, the Range start and three numbers chosen by the caller.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.http2.HttpHeader;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest {
	private String url = "";
	private Map headers = new HashMap();
	private long startPos = 0L;
	private int mode = -1;
	private int priority = 0;
	private int level = 0;
	HttpRequest sourceRequest;

	/**
	 * When req is null every field keeps its initializer: an empty URL, a start of 0, mode -1 and
	 * no source request to answer.
	 */
	public DownloadRequest(HttpRequest req, int mode, int priority, int level) {
		if (req != null) {
			this.url = URLDecoder.decode(req.getParameterValue("url"));
			this.sourceRequest = req;
			int headerNum = req.getHeaderCount();

			for (int i = 0; i < headerNum; ++i) {
				HttpHeader header = req.getHeader(i);
				String key = header.getName();
				String val = header.getValue();
				// Host is left out, so the outgoing connection supplies its own for the target
				// URL; for repeated names the last value wins because put replaces.
				if (!key.equalsIgnoreCase("Host")) {
					this.headers.put(key, val);
				}
			}

			if (req.hasHeader("Range")) {
				this.startPos = req.getRangeStart();
			} else {
				// -1 marks that there was no Range header, which is distinct from a range starting
				// at byte 0.
				this.startPos = -1L;
			}

			this.mode = mode;
			this.priority = priority;
			this.level = level;
		}
	}

	public String getUrl() {
		return this.url;
	}

	public void respondWithStatus(int status) {
		HttpResponse2 res = HttpUtil.buildResponse(status, "");
		this.sourceRequest.post(res);
	}

	public void respond(HttpResponse2 response) {
		this.sourceRequest.post(response);
	}

	public Map getHeaders() {
		return this.headers;
	}

	public long getStartPos() {
		return this.startPos;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * A mode of -1, which comes from a null request, matches none of the three checks.
	 */
	public boolean isModeOne() {
		return this.mode == 1;
	}

	public boolean isModeTwo() {
		return this.mode == 2;
	}

	public boolean isModeZero() {
		return this.mode == 0;
	}

}
