/*
 * Runs one embedded HTTP server per process and hands each incoming request to a RequestHandler
 * chosen by name. getInstance creates the singleton, which registers itself as the server's
 * request listener. init then creates the shared static handler map and starts the server,
 * scanning downward from a default port. registerHandler fills the map, route picks an entry from
 * the Action parameter (or "index" when there are no parameters), and onRequest posts the result
 * or a fallback 404 page.
 */
package com.quadarix.j;

import android.content.Context;
import android.util.Log;

import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpRequestListener;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.http2.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalHttpServer implements HttpRequestListener {
	private static LocalHttpServer instance = null;

	private static Context context;

	private HttpServer server = null;

	private static Map handlers;
	private static int defaultPort = 12580;
	public static int port = 0;
	private static int retryCount = 20;

	private String host = "";
	private boolean started = false;

	private LocalHttpServer() {
		server = new HttpServer("MoreTV_" + "Server");
		server.addRequestListener(this);
	}

	public static synchronized LocalHttpServer getInstance() {
		if (instance == null) {
			instance = new LocalHttpServer();
		}
		return instance;
	}

	private boolean tryStart(int port) {
		Log.i("MoreTV_Server", "Start At =======>" + port);
		// Tries at most retryCount (20) ports counting down from the given one: from 12580 that is
		// 12580, 12579, ... 12561. Once started is true, a later call returns at once without
		// reopening.
		for (int i = 0; i > -retryCount; i--) {
			if (started) {
				Log.i("MoreTV_Server", "already Start At =======> Ip["
						+ this.host + "]: port[" + this.port + "]");
				break;
			}
			started = server.open(port + i);
			if (started)
				started = server.start();
			if (started) {
				// The recorded port comes from the server rather than the loop value; the
				// parameter shadows this static field, hence this.port.
				this.port = server.getBindPort();
				host = "127.0.0.1";
				Log.i("MoreTV_Server", "Start At =======> Ip[" + this.host
						+ "]: port[" + this.port + "]... :Success");
				break;
			} else {
				Log.i("MoreTV_Server",
						"Start At =======> Ip[" + this.host + "]: port["
								+ this.port
								+ "]... :Fail then will retry next port");
			}
		}
		return started;
	}

	private static HttpResponse2 route(HttpRequest request) {
		HttpResponse2 response = null;
		// A request with no query parameters goes to the "index" handler; if none is registered
		// the response stays null and onRequest answers 404.
		if (request.getParameters().size() == 0) {
			if (handlers.containsKey("index")) {
				response = ((RequestHandler) handlers.get("index"))
						.handle(request);
			}
		} else {
			String action = request.getParameter("Action");
			LogUtil.log("MoreTV_Server","GetResponse" + " && get action is "
					+ action);
			// With other parameters but no Action the reply is 400; an unregistered Action gives
			// status 403 with the not-found page body.
			if (action == null) {
				response = new HttpResponse2();
				response.setStatusCode(400);
				response.setContent("No Action Received");
			} else if (handlers.containsKey(action)) {
				response = ((RequestHandler) handlers.get(action))
						.handle(request);
			} else {
				response = new HttpResponse2();
				response.setStatusCode(403);
				response.setContent("<h1>MoreTV Warnning : 404 File Not Found</h1>");
			}
		}
		return response;
	}

	/*
	 * add another handler. return 1 if name already exsit
	 */
	public int registerHandler(String name, RequestHandler handler) {
		if (handlers == null) {
			handlers = new HashMap();
		}
		// Returns -1 for a null or empty name, 1 when the name is taken (the existing handler is
		// kept), and 0 after storing.
		int result = -1;
		if (name != null && !name.equals("")) {
			if (handlers.containsKey(name)) {
				result = 1;
			} else {
				result = 0;
				// result = 0 if regiest is success
				handlers.put(name, handler);
				Log.d("MoreTV_Server", "regiest result is success");
			}
		}
		return result;
	}

	public void init(Context cx) {
		context = cx;
		// The map must exist before the server starts, because route reads it on every request.
		if (handlers == null) {
			handlers = new HashMap();
		}

		if (!isStarted()) {
			Log.i("MoreTV_Server", "MoreTV Server start ...");
			this.tryStart(defaultPort);
		}
	}

	@Override
	public void onRequest(HttpRequest request) {
		LogUtil.log("MoreTV_Server","httpRequestRecieved start ======================= ");
		HttpResponse2 response = route(request);
		if (response != null) {
			request.post(response);
			// The content stream is closed once post has returned.
			InputStream inp = response.getContentInputStream();
			if (inp != null) {
				try {
					inp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			response = new HttpResponse2();
			response.setStatusCode(404);
			response.setContent("<h1>MoreTV Warnning : 404 File Not Found</h1>");
			request.post(response);
		}

		LogUtil.log("MoreTV_Server","httpRequestRecieved end ======================= ");
	}

	public boolean isStarted() {
		return started;
	}

	public String getBaseUrl() {
		return "http://" + host + ":" + port + "/";
	}
}
