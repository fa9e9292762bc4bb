/*
 * Pairs a string key with an ItemInfo record; both fields are public and mutable.
 */
package com.quadarix.account;

public class ItemEntry {
	public String key;
	public ItemInfo item;
}
