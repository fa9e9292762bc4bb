/*
 * Holds one DataCallback and one data object in public fields.
 */
package com.quadarix.baseCtrl.support;

public class ListenerData {
	public DataCallback listener;
	public Object data;
	
	public ListenerData(DataCallback listener, Object data) {
		this.listener = listener;
		this.data = data;
	}
}
