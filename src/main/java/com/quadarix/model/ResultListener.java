package com.quadarix.model;

/**
 * 类名:  ResultListener.java<br>
 * 描述:  ResultListener类<br>
 */
public interface ResultListener {
	/**
	 * i is a primitive int; bounds may be any reference.
	 */
	public abstract void onResult(int i, ItemBounds bounds);
}
