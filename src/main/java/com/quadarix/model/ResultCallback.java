/*
 * Receives HttpFetcher results: text, code 1, 2 or 3, and request id.
 */
package com.quadarix.model;

public interface ResultCallback {
	void onResult(String response, int errNum, int requestId);
}
