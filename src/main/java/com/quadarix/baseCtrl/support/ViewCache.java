package com.quadarix.baseCtrl.support;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Maps item index to its live view and keeps a last-in-first-out pool of views for reuse.
 */
public class ViewCache {
	private Map items;
	private Stack recycled;
	
	public ViewCache() {
		items = new HashMap();
		recycled = new Stack();
	}
	
	// Move old views to recycling cache, so that they can be reused.
	public void recycleAll() {
		Iterator iter = items.entrySet().iterator();
		Map.Entry entry;
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			recycled.push(entry.getValue());
			iter.remove();
		}
	}
	
	public boolean hasItem(Object key) {
		return items.containsKey(key);
	}
	
	/**
	 * Live iterator; adding or removing items through this cache while it runs throws.
	 */
	public Iterator entries() {
		return items.entrySet().iterator();
	}
	
	// Move out-of-screen views to recycling cache, so that they can be reused.
	public void removeItem(Object key) {
		Object old = items.remove(key);
		if (null != old)
			recycled.push(old);
	}
	
	/**
	 * An equal value under the same key is kept; a different one sends the old view to the pool.
	 */
	public void putItem(Object key, Object value) {
		Object exist = items.get(key);
		if (null != exist) {
			if (!exist.equals(value)) {
				recycled.push(items.remove(key));
				items.put(key, value);
			}
		} else {
			items.put(key, value);
		}
	}
	
	public Object getItem(Object key) {
		return items.get(key);
	}
	
	public Object popRecycled() {
		return recycled.empty() ? null : recycled.pop();
	}
}
