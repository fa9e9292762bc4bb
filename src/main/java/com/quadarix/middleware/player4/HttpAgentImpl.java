/*
 * Sends a playback URL through the shared AgentManager singleton when the manager recognizes it as
 * an agent URL. It remembers the agent id and the resolved URL so that later seek, stop and close
 * calls reach the same agent. Call setRequestConfig before resolveUrl so its extension and headers
 * are used; without a config, the headers go to the manager as null.
 */
package com.quadarix.middleware.player4;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.network.http.ParseResult;

import java.util.HashMap;

public class HttpAgentImpl implements HttpAgent {

	/**
	 * "-1" marks that no agent id has been obtained yet, and close checks for it.
	 */
	private String agentId = "-1";
	String url = "";
	private  ParseResult requestConfig = null;
	@Override
	public String resolveUrl(String origUrl) {
		String ext = null;
		HashMap<String, String> headers = null;
		if (requestConfig != null) {
			if (requestConfig.getExt() != null)
				ext = requestConfig.getExt();
			headers = requestConfig.getHeaders();
		}
		
		// A URL that is not an agent URL is returned unchanged.
		this.url = origUrl;
		if (AgentManager.getInstance().isAgentUrl(origUrl)) {
			agentId = AgentManager.getInstance().getAgentId(origUrl);
			Logger.log("HttpAgentInstance","headers is "+headers);
			AgentManager.getInstance().setHeaders(headers);
			
			// the resolved url replaces the stored one for later agent checks
			this.url = AgentManager.getInstance().resolveUrl(agentId, origUrl, ext);
			
		}
		return this.url;
	}

	@Override
	public void stop() {
		if (AgentManager.getInstance().isAgentUrl(url)) {
			AgentManager.getInstance().stop(agentId);
		}
	}

	@Override
	public void seek(int position) {
		if (AgentManager.getInstance().isAgentUrl(url)) {
			AgentManager.getInstance().seek(agentId, position);
		}
	}

	@Override
	public void setRequestConfig(ParseResult requestConfig) {
		this.requestConfig = requestConfig;
	}

	@Override
	public void close() {
		if (AgentManager.getInstance().isAgentUrl(url) && !agentId.equalsIgnoreCase("-1")) {
			AgentManager.getInstance().close(agentId);
		}
	}

}
