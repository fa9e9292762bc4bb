/*
 * Pairs an integer type tag with an IntCallback in two public mutable fields.
 */
package com.quadarix.model;

public class CallbackHolder
{
	public int type;
	public IntCallback callback;
}
