package com.quadarix.model;

/**
 * 类名:  IntFilter.java<br>
 * 描述:  IntFilter类<br>
 */
public interface IntFilter {
	
	/**
	 * Takes a primitive int, so null input cannot occur.
	 */
	public abstract boolean accept(int i);
}
