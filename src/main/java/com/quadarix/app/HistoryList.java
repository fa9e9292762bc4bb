/*
 * Keeps a list of HistoryEntry records whose last element is the top. push creates the list on
 * first use, so size reports 0 before that. Each getTop accessor and popTop needs at least one
 * entry: with none, the get or remove call throws.
 */
package com.quadarix.app;

import java.util.ArrayList;
import java.util.List;

public class HistoryList {
	public List entries;
	public int currentIndex = 0;

	public HistoryEntry getTopEntry() {
		return (HistoryEntry) this.entries.get(this.entries.size() - 1);
	}

	public void push(String key, int level, int focusIndex, int offset, int count, boolean keepAlive, PageOptions options) {
		if(this.entries == null) {
			this.entries = new ArrayList<HistoryEntry>();
		}

		// Each call appends a new entry, even for a key already present.
		HistoryEntry entry = new HistoryEntry(this);
		entry.key = key;
		entry.level = level;
		entry.focusIndex = focusIndex;
		entry.offset = offset;
		entry.count = count;
		entry.keepAlive = keepAlive;
		entry.extra = options;

		this.entries.add(entry);
	}

	public int size() {
		if(this.entries == null) {
			return 0;
		} else {
			return this.entries.size();
		}
	}

	public String getTopKey() {
		return getTopEntry().key;
	}

	public int getTopLevel() {
		return getTopEntry().level;
	}

	public int getTopFocusIndex() {
		return getTopEntry().focusIndex;
	}

	public int getTopOffset() {
		return getTopEntry().offset;
	}

	public int getTopCount() {
		return getTopEntry().count;
	}

	public boolean isTopKeepAlive() {
		return getTopEntry().keepAlive;
	}

	public PageOptions getTopExtra() {
		return getTopEntry().extra;
	}

	public void popTop() {
		entries.remove(size() - 1);
	}

	/**
	 * Empties the list but keeps it, so later pushes reuse the same list.
	 */
	public void clearEntries() {
		if(entries != null) {
			entries.clear();
		}
	}

}
