/*
 * Acts on one event sent by SingleEventDispatcher. The four HTTP types start a request through
 * AsyncLoader with the dispatcher's shared result callback. Each records its event in
 * pendingResults under the returned request id, and the dispatcher is woken later by
 * HttpResultNotifier. File, database and thread events start no work here and wake the
 * dispatcher's waiting loop at once.
 */
package com.quadarix.event;

import com.quadarix.model.AsyncLoader;

import java.util.Map;

class HttpEventHandler implements EventHandler {
	final SingleEventDispatcher dispatcher;
	HttpEventHandler(SingleEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void handle(Event evt) {
		EventType eventType = evt.getType();
		int id = 0;
		switch (eventType) {
		case KEY_EVENT_SYNCHTTP:
			// The id returned by the loader keys pendingResults, so HttpResultNotifier can find
			// this event when the result for that request arrives; the map must have been set with
			// setPendingResults first.
			id = AsyncLoader.getInstance().loadDataForced((String)evt.getValue(EventKey.KEY_URL_HTTP), dispatcher.httpCallback);
			dispatcher.pendingResults.put(id, evt);
			break;
		case KEY_EVENT_HTTP: //http get
			id = AsyncLoader.getInstance().loadData((String)evt.getValue(EventKey.KEY_URL_HTTP), dispatcher.httpCallback);
			dispatcher.pendingResults.put(id, evt);
			break;
		case KEY_EVENT_HTTPS: //https get
			id = AsyncLoader.getInstance().loadList((String)evt.getValue(EventKey.KEY_URL_HTTP), dispatcher.httpCallback);
			dispatcher.pendingResults.put(id, evt);
			break;
		case KEY_EVENT_HTTPPOST: //http post
			id = AsyncLoader.getInstance().loadDataWithParams((String)evt.getValue(EventKey.KEY_URL_HTTP), (Map)evt.getValue(EventKey.KEY_PARAM), dispatcher.httpCallback);
			dispatcher.pendingResults.put(id, evt);
			break;
		case KEY_EVENT_FILEDL: //file download
			// Notifying at once lets the dispatcher's run loop, if it is waiting on lock, send the
			// next queued event.
			synchronized (dispatcher.lock) {
				dispatcher.lock.notify();
			}
			break;
		case KEY_EVENT_DBSTORE: //database store
		case KEY_EVENT_CACHEDB: //cache database
			synchronized (dispatcher.lock) {
				dispatcher.lock.notify();
			}
			break;
		case KEY_EVENT_THREAD: //thread
			synchronized (dispatcher.lock) {
				dispatcher.lock.notify();
			}
			break;
		}
	}
}
