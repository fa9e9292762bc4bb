/*
 * Routes agent requests by their parameters: parse accepts only requests whose "Action" parameter
 * equals "agent" in any case. dispatchExtern then branches on "PlayAction": "start", "stop" and
 * "buffering" only log, and any other value creates a RequestHandler and hands it the request.
 */
package com.quadarix.middleware.agent;

import com.quadarix.middleware.download.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;

public class RequestParser {
	
	/**
	 * Holds the handler from the most recent play request; each play request replaces it.
	 */
	private static RequestHandler player = null;
	
	private static void startAction() {
		Logger.log("RequestParser_New", "=======> StartAction");
		Logger.log("RequestParser_New", "<======= StartAction end ");
	}
	
	private static void bufferingAction(int cmd, int idx) {
		Logger.log("RequestParser_New", "=======> BufferingAction cmd="+ cmd +", duration="+ idx);
		Logger.log("RequestParser_New", "<======= BufferingAction end ");
	}
	
	private static void stopAction() {
		Logger.log("RequestParser_New", "=======> StopAction");
		Logger.log("RequestParser_New", "<======= StopAction end");
	}
	
	private static void playAction(HttpRequest req) {
		Logger.log("RequestParser_New", "=======> PlayAction");
		
		player  = new RequestHandler();
		player.handle(req);
		
		Logger.log("RequestParser_New", "<======= PlayAction end ");
	}
	
	static void dispatchExtern(HttpRequest req) {
		Logger.log("RequestParser_New", "=======> getExternData");
		String action = req.getParam("PlayAction");
		if(action.equalsIgnoreCase("start")) {
			startAction();
		}else if (action.equalsIgnoreCase("stop")) {
			stopAction();
		}else if (action.equalsIgnoreCase("buffering")) {
			// The rate parameter goes through NumberParser, so "rate=12x" yields 12 and a rate
			// with no digits yields -1.
			int cmd = NumberParser.parseInt(req.getParam("rate"));
			// idx is always 0 here, and that 0 is what gets logged as the duration.
			int idx = 0;
			bufferingAction(cmd, idx);
		}else {
			// Any PlayAction value not matched above, including an unexpected word, is treated as
			// a play request.
			playAction(req);
		}
		
		Logger.log("RequestParser_New", "<======= getExternData end");
	}
	
	public static void parse(HttpRequest req) {
		if(req != null) {
			String action = req.getParam("Action");
			if(action.equalsIgnoreCase("agent")) {
				dispatchExtern(req);
			}
		}
	}
	
}
