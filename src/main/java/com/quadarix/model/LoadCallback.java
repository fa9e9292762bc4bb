package com.quadarix.model;

/**
 * 类名:  LoadCallback.java<br>
 * 描述:  LoadCallback类<br>
 */
public interface LoadCallback {
	
	/**
	 * Runs after an image is set, on a cache hit or from the handler.
	 */
	public abstract void onDone();
}
