package com.quadarix.event;

/**
 * Event Key of the EventManager
 */
public enum EventKey {
	KEY_ID, //event id, EventType
	/**
	 * Stored as a Boolean by Event; both queues unbox it when an event is posted.
	 */
	KEY_PRIORITY,
	KEY_CALLBACK,
	KEY_CALLTYPE,
	KEY_STATE,
	KEY_BELONG,
	KEY_URL_HTTP,
	KEY_CALLBACK_HTTP,
	KEY_PARSER,
	KEY_DB_EVENTID,
	KEY_DB_EVENTTYPE,
	KEY_PARAM
}
