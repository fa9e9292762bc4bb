/*
 * Holds min and max ints plus a step, all public and unchecked.
 */
package com.quadarix.app;

public class Range {
	public int minValue;
	public int maxValue;
	public int step;

}
