package com.quadarix.event;

/**
 * EventMessage, include event and listener
 */
public class EventMessage {
	/**
	 * Both fields are set by the queue before the message is sent as Message.obj.
	 */
	public EventHandler listener;
	public Event event;
}
