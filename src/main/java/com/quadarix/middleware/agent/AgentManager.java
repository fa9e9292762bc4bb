package com.quadarix.middleware.agent;

import com.quadarix.middleware.agent.downloader.DownloadState;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpRequestListener;
import com.quadarix.middleware.http2.HttpServer;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Local playback agent: an HTTP server on the loopback that the player is pointed at. Each request
 * carries the source url and goes through RequestParser to a downloader, which relays the source.
 */
public class AgentManager implements HttpRequestListener {

	private static AgentManager instance = null;

	MessageListener listener = null;

	private HttpServer server = null;
	private int port = 0;
	private boolean started = false;
	private int lastAgentId = 0;
	private HashMap headers = new HashMap();

	private AgentManager() {
	}

	public static synchronized AgentManager getInstance() {
		if (instance == null)
			instance = new AgentManager();
		return instance;
	}

	public synchronized boolean start(int port) {
		if (started)
			return true;
		server = new HttpServer("Agent_Server");
		server.addRequestListener(this);
		started = server.openLocal(port) && server.start();
		if (started) {
			this.port = server.getBindPort();
			DownloadState.setListener(new MessageCallbackAdapter(this));
		}
		Logger.log("AgentManager", "start at " + this.port + " : " + started);
		return started;
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public void onRequest(HttpRequest request) {
		RequestParser.parse(request);
	}

	public String getProxyUrl() {
		return "http://127.0.0.1:" + port + "/?Action=agent";
	}

	public boolean isAgentUrl(String url) {
		return started && url != null && url.startsWith("http");
	}

	public synchronized String getAgentId(String url) {
		lastAgentId++;
		return String.valueOf(lastAgentId);
	}

	public String resolveUrl(String agentId, String url, String ext) {
		return getProxyUrl() + "&url=" + URLEncoder.encode(url) + "&curExt=" + (ext == null ? "" : ext);
	}

	public void setHeaders(HashMap headers) {
		this.headers = (headers == null) ? new HashMap() : headers;
	}

	public HashMap getHeaders() {
		return headers;
	}

	// the running transfer ends and later reads report the end of stream
	public void stop(String agentId) {
		DownloadState.getInstance().setStopped(true);
	}

	// the player asks again from the new position, so the old transfer's state is replaced
	public void seek(String agentId, int position) {
		Logger.log("AgentManager", "seek " + agentId + " to " + position);
		DownloadState.resetInstance();
	}

	public void close(String agentId) {
		DownloadState.resetInstance();
	}
}
