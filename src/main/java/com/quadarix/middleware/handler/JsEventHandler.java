package com.quadarix.middleware.handler;

import android.os.Message;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.sysinfo.SessionState;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class JsEventHandler implements RequestHandler {

	private static Map parseParams(String rawParams) {
		Map map = new HashMap();
		String params = "";
		try {
			params = URLDecoder.decode(rawParams, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jo = new JSONObject(params);
			Iterator it = jo.keys();
			while(it.hasNext()) {
				String key = (String) it.next();
				String value = jo.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static HttpResponse2 handleEvent(HttpRequest request) {
		HttpResponse2 hres = new HttpResponse2();
		hres.setStatusCode(HttpURLConnection.HTTP_OK);
		final String eventType = request.getParameter("eventType");
		final String params = request.getParameter("params");
		String callback = request.getParameter("callback");
		if (callback != null && !callback.matches("[A-Za-z_$][\\w$.]*")) {
			callback = null;
		}
		if (eventType == null || eventType.equals("")
				|| params == null || params.equals("")) {
			if (callback == null || callback.equals("")) {
				hres.setBody("{\"status\":-2,\"appversion\":\""
						+ SessionState.getSessionKey() + "\"}");
			} else {
				hres.setBody(callback + "({\"status\":-2,\"appversion\":\""
						+ SessionState.getSessionKey() + "\"})");
			}
		} else {
			Map paramsMap = parseParams(params);
			int eventTypeNum = -1;
			try {
				eventTypeNum = Integer.parseInt(eventType);
			} catch (Exception e) {
				
			}
			if (RemoteService.errorListener != null) {
				String result = RemoteService.errorListener.build(eventTypeNum, paramsMap);
				if (result != null && !result.equals("")) {
					if (callback == null || callback.equals("")) {
						hres.setBody(result);
					} else {
						hres.setBody(callback + "(" + result + ")");
					}
				} else {
					if (callback == null || callback.equals("")) {
						hres.setBody("{\"status\":1,\"appversion\":\""
								+ SessionState.getSessionKey() + "\"}");
					} else {
						hres.setBody(callback
								+ "({\"status\":1,\"appversion\":\""
								+ SessionState.getSessionKey() + "\"})");
					}
				}
			}
			if (RemoteService.errorListener == null) {
				// 语音播报初始化
				if (eventTypeNum == 105) {
					if (paramsMap.containsKey("speak_init")) {
						Message m = new Message();
						m.arg1 = 0;
						RemoteService.messageHandler.sendMessage(m);
					} else if (paramsMap.containsKey("speak_params")) {
						Message m = new Message();
						m.arg1 = 1;
						m.obj = paramsMap.get("speak_params").toString();
						RemoteService.messageHandler.sendMessage(m);
					}
				}
				// 语音搜索事件
				if (eventTypeNum == 106) {
					JSONObject jsonText = new JSONObject();
					try {
						jsonText.put("status", 0);
						jsonText.put("version", SessionState.getSessionKey());
						jsonText.put("voiceData", RemoteService.lastData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					final String result = jsonText.toString();
					if(callback==null||callback.equals("")){
						hres.setBody(result);
					}else{
						hres.setBody(callback + "(" + result + ")");
					}
					RemoteService.lastData = "";
				}
			}
		}
		return hres;
	}

	@Override
	public HttpResponse2 handle(HttpRequest request) {
	    return handleEvent(request);
	}
}
