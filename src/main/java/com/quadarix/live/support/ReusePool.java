/*
 * Keyed pool of active objects plus a stack of recycled ones for reuse: replacing, removing or
 * recycling an active entry pushes it on the stack, and pop returns the most recently recycled
 * object, or null when none.
 */
package com.quadarix.live.support;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class ReusePool
{
	private Map entries = new HashMap();
	private Stack recycled = new Stack();
	
	public void recycleAll()
	{
		for (Iterator i = entries.entrySet().iterator();i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			recycled.push(e.getValue());
			i.remove();
		}
	}
	public void push(Object element)
	{
		recycled.push(element);
	}
	public void put(Object key, Object element)
	{
		Object e = entries.get(key);
		if (e != null) {
			// Putting an equal object again keeps the stored one and recycles nothing.
			if (!e.equals(element)) {
				recycled.push(entries.remove(key));
				entries.put(key, element);
			}
		}
		else
			entries.put(key, element);
	}
	public Object pop()
	{
		return recycled.empty() ? null : recycled.pop();
	}
	public Object get(Object key)
	{
		return entries.get(key);
	}
	public Iterator iterator()
	{
		return entries.entrySet().iterator();
	}
	public boolean contains(Object key)
	{
		return entries.containsKey(key);
	}
	public void remove(Object key)
	{
		Object e = entries.remove(key);
		if (e != null)
			recycled.push(e);
	}
}
