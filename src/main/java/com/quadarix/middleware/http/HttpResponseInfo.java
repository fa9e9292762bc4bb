/*
 * Records the metadata of an opened HttpURLConnection after a 2xx response: status, absolute URL,
 * content type, a content length or a chunked flag, and every named header folded into one string.
 * HttpDownload.openRequest builds it, and it adds a Content-Range header to 206 replies that lack
 * one.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.agent.NumberParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpResponseInfo {
	private String url = "";
	private int statusCode = -1;
	private String fullUrl = "";
	private String contentType = "";
	private long contentLength = 0L;
	private boolean chunked = false;
	private InputStream stream = null;
	private String contentEncoding = "";
	private Map headers = new HashMap();

	public HttpResponseInfo(String url, HttpURLConnection connection) {
		this.url = url;

		try {
			this.statusCode = connection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.fullUrl = connection.getURL().toString();

		// 处理不规范情况
		if (!this.fullUrl.startsWith("http://") && !this.fullUrl.startsWith("https://")) {
			if (this.fullUrl.startsWith("/")) {
				this.fullUrl = HttpUtil.getBaseUrl(this.url) + this.fullUrl.substring(1);
			} else {
				this.fullUrl = HttpUtil.getBaseUrl(this.url) + this.fullUrl;
			}
		}

		this.contentType = connection.getContentType();
		String trans = connection.getHeaderField("Transfer-Encoding");
		// The length ends up 0 with chunked set when Transfer-Encoding is chunked, and the int
		// from getContentLength when that is known. Otherwise the Content-Length header is parsed
		// as a long, which covers lengths above Integer.MAX_VALUE that getContentLength reports as
		// -1. An unparsable header gives 0, and a missing one gives length 0 with chunked set.
		if (trans != null && trans.equalsIgnoreCase("chunked")) {
			this.chunked = true;
		} else {
			this.contentLength = (long) connection.getContentLength();
			if (this.contentLength == -1L) {
				String size = connection.getHeaderField("Content-Length");
				if (size != null && !size.equals("")) {
					try {
						this.contentLength = NumberParser.parseLong(size);
					} catch (NumberFormatException e) {
						this.contentLength = 0L;
					}
				} else {
					this.chunked = true;
				}
			}
		}

		Map fields = connection.getHeaderFields();
		Iterator fieldIterator = fields.entrySet().iterator();
		int fieldCount = fields.size();

		// The null key of the status line is skipped, and repeated values are joined with ", ", so
		// two Set-Cookie values a and b become "a, b".
		for (int i = 0; i < fieldCount; ++i) {
			Map.Entry headerField = (Map.Entry) fieldIterator.next();
			String key = (String) headerField.getKey();
			if (key != null) {
				List list = (List) headerField.getValue();
				StringBuilder sb = new StringBuilder();
				Iterator values = list.iterator();

				while (values.hasNext()) {
					String value = (String) values.next();
					if (sb.length() > 0) {
						sb.append(", ");
					}
					sb.append(value);
				}

				if (list.size() > 0) {
					this.headers.put(key, sb.toString());
				}
			}
		}

		// The key lookup is case-sensitive and uses the names as the server spelled them. For a
		// contentLength of 1000 the added header is "bytes 0-999/1000".
		if (this.statusCode == 206 && !this.headers.containsKey("Content-Range") && this.contentLength > 0L) {
			this.headers.put("Content-Range",
					"bytes 0-" + (this.contentLength - 1L) + "/" + this.contentLength);
		}
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public long getContentLength() {
		return this.contentLength;
	}

	public boolean isChunked() {
		return this.chunked;
	}

	public Map getHeaders() {
		return this.headers;
	}

	@Override
	public String toString() {
		return this.headers.toString();
	}
}
