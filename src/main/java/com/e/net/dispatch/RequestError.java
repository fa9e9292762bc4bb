/*
 * Base checked exception for request failures, carrying an optional raw response. toString shows
 * only that response's text, or empty text without one.
 */
package com.e.net.dispatch;

public class RequestError extends Exception {
	public final RawResponse networkResponse;

	public RequestError() {
		networkResponse = null;
	}

	public RequestError(RawResponse response) {
		networkResponse = response;
	}

	public RequestError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}

	@Override
	public String toString() {
		return networkResponse == null ? "" : networkResponse.toString();
	}
	
}
