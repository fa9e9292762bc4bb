package com.quadarix.event;

import android.os.Handler;
import android.os.Message;

import com.quadarix.model.AsyncLoader;

import java.util.ArrayList;

/**
 * Event Queue
 * polls queued events and posts them to the handler
 */
public class EventQueue implements Runnable {
	private String tag = "EventManager";
	private ArrayList queue = null;
	private boolean running = false; //running state
	private EventHandler listener = null; //event listener
	private Handler handler = null; //receives the event messages
	private int what = -1; //message what
	
	/**
	 * Polling starts here at once; events stay queued until setHandler is called.
	 */
	public EventQueue(EventHandler listener) {
		queue = new ArrayList();
		running = true;
		this.listener = listener;
		AsyncLoader.getInstance().executeLater(this);
	}
	
	public void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}
	
	/**
	 * Priority events go to the front, so they are taken next. An Event built with a null type has
	 * no KEY_PRIORITY, and unboxing that null here throws NullPointerException.
	 */
	public void post(Event event) {
		if (event != null) {
			synchronized (queue) {
				if ((Boolean)event.getValue(EventKey.KEY_PRIORITY)) {
					queue.add(0, event);
				}
				else {
					queue.add(event);
				}
			}
		}
	}
	
	@Override
	public void run() {
		while (running) {
			Event evt = null;
			synchronized (queue) {
				if (queue.size() > 0 && handler != null && listener != null) {
					evt = (Event) queue.get(0);
					queue.remove(0);
				}
			}
			
			// An event is removed only once handler and listener are set.
			if (handler != null && listener != null && evt != null) {
				EventMessage eventMsg = new EventMessage();
				eventMsg.listener = listener;
				eventMsg.event = evt;
				Message msg = Message.obtain(handler, what, eventMsg);
				handler.sendMessage(msg);
			}
			
			// The loop sleeps only when the queue is empty, so a backlog drains without delay. A
			// new event can wait up to one second.
			if (queue.size() == 0 || evt == null) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
