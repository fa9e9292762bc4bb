package com.quadarix.middleware;

/**
 * Core keeps one instance, and pin events reach it only through CoreGlobalCallback.
 */
public interface MidGlobalCallback{
	/**
	 * Event notify callback
	 *
	 * @param Event Resource Event，for transiting 
	 */
	public void onMidEvent(int Event);
	
}
