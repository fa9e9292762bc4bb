/*
 * Opens an HTTP or HTTPS request with HttpURLConnection and exposes its body as a readable stream.
 * There are two entry points: open(url) reports the response code, and openRequest(req) forwards a
 * DownloadRequest's headers and throws on failure. Each sets up the shared connection field,
 * checks for a 2xx status and only then keeps the input stream, which read, available and close
 * then use. Both apply fixed timeouts, a browser User-Agent, Connection: close and the agent-wide
 * headers from AgentManager. After close, read returns -1.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpDownload {
	public HttpURLConnection connection = null;
	private InputStream inputStream = null;

	public HttpDownload() {
	}

	/**
	 * Logs one line per header, with the name and only the first value. An entry with a null key,
	 * which HttpURLConnection uses for the status line, logs just the value; a null key with no
	 * values logs a bare line break.
	 */
	private void logHeaders(Map headers) {
		Iterator iter = headers.entrySet().iterator();

		int l = headers.size();
		if (l > 0) {
			for (int i = 0; i < l; i++) {
				Map.Entry hdr = (Map.Entry) iter.next();
				String hdrStr = null;
				if (hdr.getKey() != null) {
					hdrStr = (String) hdr.getKey() + ":";
				} else {
					hdrStr = "";
				}

				List<String> valList = (List) hdr.getValue();
				if (valList.size() > 0) {
					hdrStr = hdrStr + valList.get(0);
				}
				if (hdrStr.equals("")) {
					hdrStr = hdrStr + "\r\n";
				}
				Logger.log("HttpDownload", hdrStr);
			}
		}
	}

	private void configureRequest(DownloadRequest req) {
		// For https targets, a TLS context built on TrustAllManager becomes HttpsURLConnection's
		// process-wide default socket factory, so later HTTPS connections without their own
		// factory use it too. If building the context fails, the error is only printed and the
		// connection goes ahead with whatever factory is already set.
		if (req.getUrl().startsWith("https")) {
			TrustManager[] managers = new TrustManager[] { new TrustAllManager(this) };

			try {
				SSLContext context = SSLContext.getInstance("TLS");

				context.init(null, managers, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			this.connection = (HttpURLConnection) (new URL(req.getUrl())).openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.connection = null;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			this.connection = null;
			return;
		}

		// 15 s are allowed to connect and 30 s between reads.
		this.connection.setConnectTimeout(15000);
		this.connection.setReadTimeout(30000);

		// Client headers are set first, and setRequestProperty replaces by name, so the
		// User-Agent, Connection and agent headers set below override a client value of the same
		// name. A client Range header is passed on unchanged.
		for (Map.Entry entry : (Set<Map.Entry>) req.getHeaders().entrySet()) {
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
			if ((key != null) & (key != "")) {
				this.connection.setRequestProperty(key, val);
			}
		}

		String agent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31";
		this.connection.setRequestProperty("User-Agent", agent);
		this.connection.setRequestProperty("Connection", "close");
		HashMap headers = AgentManager.getInstance().getHeaders();
		if (headers != null) {
			for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				if ((key != null) & (key != "")) {
					this.connection.setRequestProperty(key, val);
				}
			}
		} else {
			Logger.log("HttpDownload", "HttpAgent return headers is null");
		}
	}

	/**
	 * Works like configureRequest but for a bare URL: there is no TLS setup and no client headers
	 * are copied.
	 */
	private void configureUrl(String urlstr) {
		try {
			this.connection = (HttpURLConnection) (new URL(urlstr)).openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.connection = null;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			this.connection = null;
			return;
		}

		this.connection.setConnectTimeout(15000);
		this.connection.setReadTimeout(30000);

		String agent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31";
		this.connection.setRequestProperty("User-Agent", agent);
		this.connection.setRequestProperty("Connection", "close");
		HashMap headers = AgentManager.getInstance().getHeaders();
		if (headers != null) {
			for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				if ((key != null) & (key != "")) {
					this.connection.setRequestProperty(key, val);
				}
			}

		} else {
			Logger.log("HttpDownload", "HttpAgent return headers is null");
		}
	}

	/**
	 * Returns 0 when the stream reports an IOException.
	 */
	public int available() {
		int ret = 0;

		try {
			ret = this.inputStream.available();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public int open(String urlstr) {
		Logger.log("HttpDownload", "Open ======> url[" + urlstr + "]");

		this.configureUrl(urlstr);
		// -1 means the URL could not be parsed or no connection was created; -3 means the request
		// itself failed with an IOException.
		if (this.connection == null) {
			return -1;
		}

		Logger.log("HttpDownload", "HttpRequest ==========>");
		Map requestHeaders = this.connection.getRequestProperties();
		logHeaders(requestHeaders);
		try {
			int responseCode = this.connection.getResponseCode();

			if (responseCode >= 200 && responseCode < 300) {
				Logger.log("HttpDownload", "HttpResponse suc ====>" + responseCode);
				Map responseHeaders = this.connection.getHeaderFields();
				logHeaders(responseHeaders);
				this.inputStream = this.connection.getInputStream();
				return responseCode;
			}
			// A non-2xx response releases the connection at once, and the code is returned so the
			// caller can tell, for example, 404 apart from 500.
			Logger.log("HttpDownload", "HttpResponse fail ====>" + responseCode);
			this.close();
			return responseCode;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return -3;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int ret = -1;
		// After close or a failed open there is no stream, and -1 is read as end of data.
		if (this.inputStream != null) {
			ret = this.inputStream.read(b, off, len);
		}

		return ret;
	}

	public HttpResponseInfo openRequest(DownloadRequest req) throws IOException {
		Logger.log("HttpDownload", "Open ======> startPos[" + req.getStartPos() + "], url[" + req.getUrl() + "]");

		this.configureRequest(req);
		// Failures surface as an IOException whose message carries the code, which is -1 when no
		// connection was created.
		if (this.connection == null) {
			throw new IOException("HTTP responseCode=-1");
		}

		Logger.log("HttpDownload", "HttpRequest ==========>");
		Map requestHeaders = this.connection.getRequestProperties();
		logHeaders(requestHeaders);
		int responseCode = this.connection.getResponseCode();
		if (responseCode >= 200 && responseCode < 300) {
			Logger.log("HttpDownload", "HttpResponse====>" + responseCode);
			Map responseHeaders = this.connection.getHeaderFields();
			logHeaders(responseHeaders);
			this.inputStream = this.connection.getInputStream();
			return new HttpResponseInfo(req.getUrl(), this.connection);
		}
		this.close();
		throw new IOException("HTTP responseCode=" + responseCode);
	}

	/**
	 * Both fields are set to null, so a repeated call does nothing.
	 */
	public void close() {
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
			} catch (IOException e) {
				Logger.log("HttpDownload", "close IOException==========>" + e.getMessage());
			}
			this.inputStream = null;
		}

		if (this.connection != null) {
			this.connection.disconnect();
			this.connection = null;
		}

	}

}
