package com.quadarix.event;

/**
 * Event Type of the EventManager
 */
public enum EventType {
	/**
	 * HttpEventHandler sends a request only for the four HTTP types, and wakes the dispatcher
	 * directly for DBSTORE and CACHEDB.
	 */
	KEY_EVENT_SYNCHTTP, //sync http get
	KEY_EVENT_HTTP, //http get
	KEY_EVENT_HTTPS, //https get
	KEY_EVENT_HTTPPOST, //http post
	KEY_EVENT_FILEDL, //file download
	KEY_EVENT_DBSTORE, //database store
	KEY_EVENT_CACHEDB, //cache database
	KEY_EVENT_THREAD //thread
}
