package com.quadarix.event;

/**
 * handles an event taken from a queue
 */
public interface EventHandler {
	/**
	 * Events packed into a message by EventQueue or SingleEventDispatcher are never null.
	 */
	public void handle(Event event);
}
