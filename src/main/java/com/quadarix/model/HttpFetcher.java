/*
 * Runs one HTTP GET per request set with setRequest and reports the result through a
 * ResultCallback. run reads the body as UTF-8, unwrapping gzip or deflate, and joins its lines
 * without line breaks. It reports 2 for status 200, 1 for other statuses or errors, and 3 for an
 * unknown host. With async true the callback runs on the thread that runs run. Otherwise the
 * result goes through FetchHandler to the thread that created this fetcher. run clears url
 * afterwards, so each setRequest serves one run.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpFetcher implements Runnable {
	/**
	 * 处理http的实体类
	 */
	private String url = "";
	private ResultCallback callback;
	private boolean async = false;
	private HttpClient client = null;
	private InputStreamReader reader = null;
	/**
	 * Passed to the callback; FetchHandler reads it when the message is handled, so a setRequest
	 * in between changes the id that is reported.
	 */
	int requestId = -1;

	/**
	 * Reused across runs and emptied before each read.
	 */
	private StringBuilder buffer = new StringBuilder();
	/**
	 * Created by the field initializer, so it binds to the Looper of the constructing thread,
	 * which must have one.
	 */
	private Handler handler = new FetchHandler(this);

	public HttpFetcher() {
		super();
		createClient();
	}

	/**
	 * 分线程处理数据返回
	 */
	private void deliverResult(int what, String txt) {
		// Delivers nothing when no request is pending or the callback is null.
		if (this.url.length() > 0 && this.callback != null)
			this.callback.onResult(txt, what, this.requestId);
	}

	/**
	 * 判断是否同步处理和抛出线程消息
	 */
	private void postResult(String msg, int what) {
		if (this.async)
			deliverResult(what, msg);
		else {
			Message message;
			// Any code other than 2 or 3 is sent as 1, and FetchHandler passes an empty string for
			// 1, so "error" reaches only async callers.
			if (what == 2) {

				message = Message.obtain(this.handler, 2, callback);
			} else if (what == 3) {
				message = Message.obtain(this.handler, 3, callback);
			} else {
				message = Message.obtain(this.handler, 1, callback);
			}
			Bundle data = new Bundle();
			data.putString("key_result", msg);
			message.setData(data);
			this.handler.sendMessage(message);
		}
	}

	public void createClient() {
		HttpParams params = new BasicHttpParams();
		// Allows 5 s to connect and 5 s between reads; a timeout falls into the generic catch and
		// reports 1.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		this.client = new DefaultHttpClient(params);
		
	}
	

	public boolean setRequest(int requestId, String url, boolean async,
			ResultCallback callback) {
		boolean res;
		// An invalid request returns false and leaves the previously set request unchanged.
		if (url == null || url.length() == 0 || callback == null)
			res = false;
		else {
			this.requestId = requestId;
			this.url = url;
			this.async = async;
			this.callback = callback;
			res = true;
		}
		return res;
	}

	@Override
	public void run() {
		// An empty url means no request is pending, so run does nothing and reports nothing.
		if (this.url.length() != 0) {
			try {
				HttpGet httpRequest = new HttpGet();
				httpRequest.setURI(new URI(this.url));
				
				httpRequest.setHeader("Connection", "Keep-Alive");
				httpRequest.setHeader("Accept-Encoding",
						"gzip, deflate,sdch");
				httpRequest.setHeader("Cache-Control", "max-age=0");
				HttpResponse response = this.client.execute(httpRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					GZIPInputStream gzipin = null;
					if (response.containsHeader("Content-Encoding")) {
						Header[] headers = response
								.getHeaders("Content-Encoding");
						// A first Content-Encoding value of exactly "gzip" or "deflate" is unwrapped.
						if (headers.length > 0
								&& headers[0].getValue().equals("gzip")) {
							gzipin = new GZIPInputStream(response.getEntity()
									.getContent());
							this.reader = new InputStreamReader(gzipin, "utf-8");
						} else if (headers.length > 0
								&& headers[0].getValue().equals("deflate")) {
							this.reader = new InputStreamReader(new InflaterInputStream(
									response.getEntity().getContent()), "utf-8");
						} else {
							this.reader = new InputStreamReader(response
									.getEntity().getContent(), "utf-8");
						}
					} else {
						this.reader = new InputStreamReader(response
								.getEntity().getContent(), "utf-8");
					}

					// readLine strips line terminators, so a multi-line body "a\nb" is reported as
					// "ab".
					this.buffer.delete(0, this.buffer.length());
					BufferedReader bufferedReader = new BufferedReader(
							this.reader);
					try {
						String line = bufferedReader.readLine();
						while (line != null) {
							this.buffer.append(line);
							line = bufferedReader.readLine();
						}
					} finally {
						this.reader.close();
						if (gzipin != null) {
							gzipin.close();
						}
					}

					String result = buffer.toString();
					postResult(result, 2);
				} else {
					if (response.getEntity() != null) {
						// The body of a non-200 response is consumed so the connection can be
						// released.
						response.getEntity().consumeContent();
					}
					postResult("error", 1);
				}
			} catch (UnknownHostException e) {
				postResult("host_unknown", 3);
			} catch (Exception e) {
				postResult("error", 1);
			}
			// Cleared after every outcome, including errors.
			this.url = "";
		}
	}
}
