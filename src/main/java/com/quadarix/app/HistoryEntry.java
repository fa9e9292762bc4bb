/*
 * Holds one saved position plus a link to its owning list. HistoryList.push overwrites each
 * constructor default (level and focus -1, zero offset and count, not kept alive, no options).
 */
package com.quadarix.app;

public class HistoryEntry {
	public String key;
	public int level;
	public int focusIndex;
	public int offset;
	public int count;
	public boolean keepAlive;
	public PageOptions extra;

	final HistoryList owner;
	public HistoryEntry(HistoryList list) {
		this.owner = list;
		this.level = -1;
		this.focusIndex = -1;
		this.offset = 0;
		this.count = 0;
		this.keepAlive = false;
		this.extra = null;
	}

}
