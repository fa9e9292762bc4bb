/*
 * Turns request events into loads on the shared AsyncLoader. handle reads the URL and result
 * callback from the event and picks the loader method by event type. It then stores the event in
 * the owning TaskManager's tasks, keyed by the request id that the loader returns.
 */
package com.quadarix.helper;

import com.quadarix.event.Event;
import com.quadarix.event.EventHandler;
import com.quadarix.event.EventKey;
import com.quadarix.event.EventType;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.ResultCallback;

import java.util.Map;

class RequestEventHandler implements EventHandler {
	final TaskManager holder;
	
	RequestEventHandler(TaskManager holder) {
		this.holder = holder;
	}
	@Override
	public void handle(Event e) {
		EventType key = e.getType();
		int reqID;
		switch (key) {
		case KEY_EVENT_HTTP:
			reqID = AsyncLoader.getInstance().loadData((String)e.getValue(EventKey.KEY_URL_HTTP), (ResultCallback)e.getValue(EventKey.KEY_CALLBACK_HTTP));
			holder.tasks.put(reqID, e);
			break;
		case KEY_EVENT_HTTPS:
			reqID = AsyncLoader.getInstance().loadList((String)e.getValue(EventKey.KEY_URL_HTTP), (ResultCallback)e.getValue(EventKey.KEY_CALLBACK_HTTP));
			holder.tasks.put(reqID, e);
			break;
		case KEY_EVENT_SYNCHTTP:
			reqID = AsyncLoader.getInstance().loadDataForced((String)e.getValue(EventKey.KEY_URL_HTTP), (ResultCallback)e.getValue(EventKey.KEY_CALLBACK_HTTP));
			holder.tasks.put(reqID, e);
			break;
		case KEY_EVENT_HTTPPOST:
			// Only this case reads KEY_PARAM, cast to a String-to-String map of request
			// parameters.
			reqID = AsyncLoader.getInstance().loadDataWithParams((String)e.getValue(EventKey.KEY_URL_HTTP),(Map<String,String>) e.getValue(EventKey.KEY_PARAM), (ResultCallback)e.getValue(EventKey.KEY_CALLBACK_HTTP));
			holder.tasks.put(reqID, e);
			break;
		// Other event types start no load and are not stored.
		default:
			break;
		}
	}
}
