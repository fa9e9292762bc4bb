/*
 * Sends events one at a time. post adds events, with priority ones at the head, and start launches
 * run once on AsyncLoader. run takes the head event, wraps it with HttpEventHandler in an
 * EventMessage and sends it to the set Handler. It then waits on lock until HttpEventHandler or
 * HttpResultNotifier notifies, so the next event goes out only after the previous one finishes.
 * When the queue is found empty the loop ends and running becomes false, so a later start can
 * launch it again.
 */
package com.quadarix.event;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.ResultCallback;

import java.util.ArrayList;
import java.util.Map;

public class SingleEventDispatcher implements Runnable {
	String tag = "SingleEventManager";
	private ArrayList queue = null;
	Map pendingResults = null;
	private Handler handler = null; //receives the event messages
	private int what = -1; //message what
	private boolean running = false; //running state
	/**
	 * Always this object itself; the handler and result callback synchronize and notify on it.
	 */
	SingleEventDispatcher lock = null;
	/**
	 * Gets this dispatcher so it can reach pendingResults, httpCallback and lock.
	 */
	private EventHandler listener = new HttpEventHandler(this); //event listener
	
	/**
	 * One callback is shared by all requests; it finds the original event through pendingResults.
	 */
	ResultCallback httpCallback = new HttpResultNotifier(this);
	
	public SingleEventDispatcher(){
		queue = new ArrayList();
		lock = this;
	}
	
	/**
	 * Guarded by the queue monitor so concurrent calls launch at most one run loop; calling start
	 * while running does nothing.
	 */
	public void start() {
		synchronized (queue) {
			if (!running) {
				running = true;
				AsyncLoader.getInstance().executeLater(this);
			}
		}
	}
	
	public void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}
	
	public void post(Event event) {
		if (event != null) {
			synchronized (queue) {
				// Events must carry KEY_PRIORITY, which the Event constructor stores only for a
				// non-null type; true puts the event at the head, so it is sent next.
				if ((Boolean)event.getValue(EventKey.KEY_PRIORITY)) {
					queue.add(0, event);
				}
				else {
					queue.add(event);
				}
			}
		}
	}
	
	/**
	 * Must be set before any HTTP event is handled, since HttpEventHandler and HttpResultNotifier
	 * read and write this map by request id.
	 */
	public void setPendingResults(Map pendingResults) {
		this.pendingResults = pendingResults;
	}
	
	@Override
	public void run() {
		while (running) {
			Event evt = null;
			LogReporter.logDebug(tag, "execEvent size:" + queue.size());
			synchronized (queue) {
				if (queue.size() > 0) {
					evt = (Event) queue.get(0);
					queue.remove(0);
				}
			}
			
			// Sending while holding lock means a notify, which also needs lock, cannot run before
			// this thread reaches wait, so the wake-up is not lost.
			synchronized (lock) {
				if (handler != null && listener != null && evt != null) {
					EventMessage eventMsg = new EventMessage();
					eventMsg.listener = listener;
					eventMsg.event = evt;
					Message msg = Message.obtain(handler, what, eventMsg);
					handler.sendMessage(msg);
				}
				
				// Waits only when more events remain; if the queue is empty here, running is
				// cleared and the loop exits, so events posted later need another start.
				if (evt != null && queue.size() > 0) {
					try {
						LogReporter.logDebug(tag, "execEvent wait start");
						lock.wait();
						LogReporter.logDebug(tag, "execEvent wait end");
					} catch (InterruptedException e) {
						LogReporter.logDebug(tag, "execEvent error");
					}
				}
				else {
					synchronized (queue) {
						if (queue.size() == 0) {
							this.running = false;
						}
					}
				}
			}
		}
		LogReporter.logDebug(tag, "execEvent check end");
	}
}
