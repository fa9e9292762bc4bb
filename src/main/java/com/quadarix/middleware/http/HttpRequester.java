/*
 * Fetches a whole HTTP resource as text. request builds a GET through HttpUtil with a fixed
 * browser User-Agent, an optional Range start and a timeout. readResponse then reads the whole
 * body and decodes it with the charset from Content-Type, or the platform default. It copies the
 * URL parts, status and timeouts into an HttpResult and disconnects in a finally block. An
 * IOException leaves request unchecked through rethrow; a null result means only that the
 * connection could not be opened.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.agent.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpRequester {

	/**
	 * 当前字符来编码
	 */
	private String charset = Charset.defaultCharset().name();

	/**
	 * 当前请求的Base Url
	 */
	private String baseUrl;

	public HttpRequester() {
	}

	private HttpResult send(String url, long startPos, String method, Map<String, String> params,
			Map<String, String> headers, int masTimeoutTime) {
		Logger.log("HttpRequester", "send [" + url + "]");
		HttpResult result = null;
		// The empty referer adds no Referer header, a negative startPos adds no Range header, and
		// masTimeoutTime of 0 or less falls back to the HttpUtil defaults.
		HttpURLConnection conn = HttpUtil.openConnectionWithDefaults(url, startPos,
				"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31",
				"", masTimeoutTime);
		if (conn != null) {
			result = readResponse(url, conn);
		}
		return result;
	}

	/**
	 * 读取请求返回数据
	 */
	private HttpResult readResponse(String url, HttpURLConnection conn) {
		try {
			HttpResult re = new HttpResult();
			InputStream in = null;

			try {
				Logger.log("HttpRequester", "Response [" + conn.getResponseCode() + "]");
				Logger.log("HttpRequester", "read start ==========");
				in = conn.getInputStream();
				String charset = null;
				String contentType = conn.getContentType();
				if (contentType != null) {
					// Takes the text after "charset=" up to the next semicolon, trims it and
					// removes quotes. For example, text/html; charset="UTF-8"; x=1 gives UTF-8. An
					// empty result falls back to the default charset.
					int pos = contentType.toLowerCase().indexOf("charset=");
					if (pos != -1) {
						charset = contentType.substring(pos + 8).split(";")[0].trim().replace("\"", "");
						if (charset.length() == 0) {
							charset = null;
						}
					}
				}
				if (charset == null) {
					charset = this.charset;
				}
				// Reads 32 KB chunks until -1 and decodes once at the end, so the whole body is in
				// memory first and multi-byte characters split across chunks are still decoded
				// correctly.
				byte[] buf = new byte[32 * 1024];
				int len = in.read(buf);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while (len != -1) {
					out.write(buf, 0, len);
					len = in.read(buf);
				}
				Logger.log("HttpRequester", "new String ==========");
				re.content = out.toString(charset);
				out.close();
				in.close();
				Logger.log("HttpRequester", "read end ==========");

				re.url = url;
				re.defaultPort = conn.getURL().getDefaultPort();
				re.file = conn.getURL().getFile();
				re.host = conn.getURL().getHost();
				re.fullUrl = conn.getURL().toString();
				// 处理不规范情况
				if (!re.fullUrl.startsWith("http://") && !re.fullUrl.startsWith("https://")) {
					if (re.fullUrl.startsWith("/")) {
						re.fullUrl = extractBaseUrl(this.baseUrl) + re.fullUrl.substring(1);
					} else {
						re.fullUrl = extractBaseUrl(this.baseUrl) + re.fullUrl;
					}
				}
				re.path = conn.getURL().getPath();
				re.port = conn.getURL().getPort();
				re.protocol = conn.getURL().getProtocol();
				re.query = conn.getURL().getQuery();
				re.ref = conn.getURL().getRef();
				re.userInfo = conn.getURL().getUserInfo();

				re.encoding = charset;
				re.statusCode = conn.getResponseCode();
				re.statusMessage = conn.getResponseMessage();
				re.contentType = conn.getContentType();

				re.method = conn.getRequestMethod();
				re.connectTimeout = conn.getConnectTimeout();
				re.readTimeout = conn.getReadTimeout();

				return re;
			} catch (IOException e) {
				throw e;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (Throwable t) {
			throw HttpRequester.<RuntimeException>rethrow(t);
		}
	}

	private static String extractBaseUrl(String url) {
		int endPos = 0;
		if ((url == null) || (url.equals(""))) {
			url = "";
		} else {
			if (url.startsWith("http://")) {
				endPos = url.substring(7).indexOf("/");
				if (endPos != -1) {
					endPos += 7;
				}
				Logger.log("HttpRequester", "url.substring(7)" + url.substring(7) + ", endPos :" + endPos + "\n");
			} else {
				endPos = url.indexOf("/");
			}
			if (endPos != -1) {
				endPos++;
				url = url.substring(0, endPos);
			}
		}
		if (!url.endsWith("/")) {
			url += "/";
		}
		return url;
	}

	public HttpResult request(String url, long startPos, int masTimeoutTime) {
		return send(url, startPos, "GET", null, null, masTimeoutTime);
	}

	// Passes a checked exception on without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to a type variable is erased, so the original Throwable is thrown unchanged
		// while the compiler treats it as unchecked; the RuntimeException return type only lets
		// callers write throw.
		throw (T) thrown;
	}

}
