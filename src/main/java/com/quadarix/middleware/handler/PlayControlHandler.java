package com.quadarix.middleware.handler;

import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse;
import com.quadarix.middleware.playback.RemoteCommand;
import com.quadarix.j.RequestHandler;

class PlayControlHandler implements RequestHandler {
	private HttpResponse buildPlayControlResponse(HttpRequest request)
	{
		HttpResponse response = new HttpResponse();
		
		String operate = request.getParameter("operate");
		String optParam= request.getParameter("param");
		if (operate == null || operate.equals("")) {
			response.setBody("Request Err");
			return response;
		}
		if (RemoteService.callback != null) {
			if (optParam == null || optParam.equals("")) {
				optParam = "";
			}
			RemoteCommand command = new RemoteCommand();
			int code = -1;
			try {
				code = Integer.parseInt(operate);
			} catch(Exception e) {}
			command.setCode(code);
			command.setExtra4(optParam);
			RemoteService.callback.dispatch(command);
		}
		
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return buildPlayControlResponse(request);
	}
}
