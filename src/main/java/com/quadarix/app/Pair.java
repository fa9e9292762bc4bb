/*
 * Holds a minimum and a maximum int with no ordering check.
 */
package com.quadarix.app;

public class Pair {
	public int minimum;
	public int maximum;

}
