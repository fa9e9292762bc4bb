/*
 * Shared HTTP helpers: building small HttpResponse2 replies for local clients, opening an
 * HttpURLConnection with timeouts, Range, User-Agent, Referer and extra headers, cutting a URL
 * down to its scheme-and-host base, and copying a header map onto a response.
 * openConnectionWithDefaults takes the extra headers from AgentManager. openConnection calls
 * connect before returning, so on failure the caller gets null instead of a connection.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {

	/**
	 * The connect timeout in ms used when a caller passes a timeout of 0 or less.
	 */
	public static int connectTimeout = 5000;

	// static field HttpURLConnection's read timeout, in ms
	public static int readTimeout = 5000;

	public static int unsetValue = -1;

	// /////////////////////////////////////////////////////////////////
	// / static functions
	// ///////////////////////////////////////////////////////////////

	public static HttpResponse2 buildResponse(int responeCode, String resBody) {

		// Both builders produce a text body with Connection: close; they differ only in the HTTP
		// version inside the Server string and in buildResponseWithType's caller-chosen content
		// type.
		HttpResponse2 res = new HttpResponse2();
		res.init();
		res.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.0");
		res.setContentType("text/html");
		res.setContent(resBody, true);
		res.setConnection("close");
		res.setStatusCode(responeCode);
		return res;
	}

	public static HttpResponse2 buildResponseWithType(int responeCode, String resBody, String contentType) {
		HttpResponse2 res = new HttpResponse2();
		res.init();
		res.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.1");
		res.setContentType(contentType);
		res.setContent(resBody, true);
		res.setConnection("close");
		res.setStatusCode(responeCode);
		return res;
	}

	/**
	 * Extract base url before file name.
	 * 
	 * @return The base url extracted from the request url.
	 * @param url
	 */
	public static String getBaseUrl(String url) {
		int endPos = 0;
		if ((url == null) || (url.equals(""))) {
			url = "";
		} else {
			if (url.startsWith("http://")) {
				endPos = url.substring(7).indexOf("/");
				if (endPos != -1) {
					endPos += 7;
				}
				Logger.log("HttpUtil", "url.substring(7)" + url.substring(7) + ", endPos :" + endPos + "\n");
			} else if (url.startsWith("https://")) {
				endPos = url.substring(8).indexOf("/");
				if (endPos != -1) {
					endPos += 8;
				}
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

	public static HttpURLConnection openConnectionWithDefaults(String url, long range, String userAgent,
			String referer, int timeout) {
		HashMap sendHeader = AgentManager.getInstance().getHeaders();
		return openConnection(url, range, userAgent, referer, timeout, sendHeader);
	}

	public static HttpURLConnection openConnection(String url, long range, String userAgent, String referer, int timeout,
			HashMap sendHeader) {

		HttpURLConnection conn = null;
		try {
			URL realUrl = new URL(url);
			try {
				if (realUrl != null) {
					conn = (HttpURLConnection) realUrl.openConnection();
					if (conn != null) {
						// A positive timeout overrides both defaults for this connection only.
						if (timeout > 0) {
							conn.setConnectTimeout(timeout);
							conn.setReadTimeout(timeout);
						} else {
							conn.setConnectTimeout(connectTimeout);
							conn.setReadTimeout(readTimeout);
						}

						// range is an open-ended byte offset: 1024 gives "bytes=1024-", meaning
						// the rest of the resource from byte 1024.
						if (range >= 0) {
							conn.addRequestProperty("Range", "bytes=" + range + "-");
						}

						if ((userAgent != null) && (userAgent.length() > 0)) {
							conn.addRequestProperty("User-Agent", userAgent);
						}

						if ((referer != null) && (referer.length() > 0)) {
							conn.addRequestProperty("Referer", referer);
						}
						// addRequestProperty above appends, while setRequestProperty here
						// replaces, so an extra header named User-Agent or Range replaces the
						// value added earlier.
						if (sendHeader != null) {
							Iterator iterator = sendHeader.entrySet().iterator();
							while (iterator.hasNext()) {

								Map.Entry entry = (Map.Entry) iterator.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();

								if ((key != "") & (key != null)) {
									conn.setRequestProperty(key, val);
									Logger.log("HttpUtil", "setRequestProperty:key=" + key + ",val=" + val);
								}
							}
						} else {
							Logger.log("HttpUtil", "headers is null");
						}
						Logger.log("HttpUtil", "Remote HTTPRequest====>");
						if ((conn.getRequestProperties() != null) && (!conn.getRequestProperties().isEmpty())) {
							Logger.log("HttpUtil", conn.getRequestProperties().toString());
						} else {
							Logger.log("HttpUtil", "conn.getRequestProperties() is null");
						}
						// Connecting here makes unknown hosts, refused connections and connect
						// timeouts show up as an IOException and a null return, instead of
						// appearing later when reading.
						conn.connect();
					} else {
						Logger.log("HttpUtil", "openConnection is null");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				conn = null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			conn = null;
		}

		return conn;
	}

	/**
	 * Copies each entry onto the response with setHeader and skips empty names; both keys and
	 * values are cast to String.
	 */
	public static void applyHeaders(HttpResponse2 res, Map headers) {
		Iterator iter = headers.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry header = (Map.Entry) iter.next();
			String name = (String) header.getKey();
			String param = (String) header.getValue();
			if (!name.equals("")) {
				res.setHeader(name, param);
			}

		}

	}

};
