package com.quadarix.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event
 */
public final class Event {
	private Map values = null; //<event key, event value>
	
	/**
	 * Constructor
	 * init event id and priority
	 */
	public Event(EventType evtType, boolean priority) {
		// With a null type neither KEY_ID nor KEY_PRIORITY is stored, so getType returns null.
		values = new HashMap();
		if (evtType != null) {
			values.put(EventKey.KEY_ID, evtType);
			values.put(EventKey.KEY_PRIORITY, priority);
		}
	}
	
	/**
	 * get event id, type
	 */
	public synchronized EventType getType() {
		return (EventType) getValue(EventKey.KEY_ID);
	}
	
	/**
	 * get event value
	 */
	public synchronized Object getValue(EventKey evtKey) {
		return values.get(evtKey);
	}
	
	/**
	 * set event value
	 */
	public synchronized void setValue(EventKey evtKey, Object value) {
		// Null keys and null values are ignored, so a value can be replaced but never cleared.
		if (evtKey != null && value != null) {
			values.put(evtKey, value);
		}
	}
}
