/*
 * Process-wide singleton keeping a list of distinct Android Handlers. addHandler skips a handler
 * already in the list, and LibFfplay passes the registry to native code.
 */
package com.quadarix.ffplay;

import android.os.Handler;

import java.util.ArrayList;

public class HandlerRegistry {
	private static HandlerRegistry instance = null;
	private ArrayList handlers = null;
	
	HandlerRegistry() {
		this.handlers = new ArrayList();
	}
	
	public static HandlerRegistry getInstance() {
		if (HandlerRegistry.instance == null) {
			HandlerRegistry.instance = new HandlerRegistry();
		}
		
		return HandlerRegistry.instance;
	}
	
	public void addHandler(Handler handler) {
		if (!this.handlers.contains(handler)) {
			this.handlers.add(handler);
		}
	}
}
