/*
 * Orders ranked play sources by where each code's alias sits in the configured quality list,
 * reading aliases from the parser's map. A smaller index sorts first; an alias missing from the
 * list gets -1 and sorts ahead of all others.
 */
package com.quadarix.parser;

import com.quadarix.model.KeyValue;

import java.util.ArrayList;
import java.util.Comparator;

class SourceOrderComparator implements Comparator{
	
	final DetailParser parser;
	
	private final ArrayList<String> order;
	
	SourceOrderComparator(DetailParser parser, ArrayList<String> order) {
		
		this.parser = parser;
		this.order = order;
	}
	
	public int compareSources(KeyValue left, KeyValue right) {
		
		int l = this.order.indexOf(parser.sourceAliases.get(left.code));
	    int r = this.order.indexOf(parser.sourceAliases.get(right.code));
	    return l - r;
	  }

	@Override
	public int compare(Object left, Object right) {
		
		return compareSources((KeyValue)left,(KeyValue)right);
	}

}
