/*
 * Contract for resolving a playback URL through an agent and passing seek, stop and close on to
 * it.
 */
package com.quadarix.middleware.player4;

import com.quadarix.middleware.network.http.ParseResult;

public interface HttpAgent {

	public String resolveUrl(String origUrl);
	public void seek(int position);
	public void stop();
	public void setRequestConfig(ParseResult requestConfig);
	public void close();
}
