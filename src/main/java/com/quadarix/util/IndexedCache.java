/*
 * Maps int indexes to values in a HashMap and, when put replaces an index, pushes the old value
 * onto a history stack.
 */
package com.quadarix.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class IndexedCache {
    private Map cache = new HashMap();
    private Stack history = new Stack();

    public IndexedCache() {
    }

    public Object get(int index) {
        return cache.get(index);
    }

    public void clear() {
        // Only the map is emptied; the history stack keeps every replaced value.
        cache.clear();
    }

    public void put(int index, Object value) {
        if (cache.containsKey(index)) {
            Object item = cache.remove(index);
            history.push(item);
        }

        cache.put(index, value);
    }

    /**
     * Keys come back in HashMap iteration order, not sorted.
     */
    public List keys() {
        List list = new ArrayList();
        Iterator it = cache.keySet().iterator();
        while(it.hasNext()) {
            int key = ((Integer) it.next()).intValue();
            list.add(key);
        }

        return list;
    }
}
