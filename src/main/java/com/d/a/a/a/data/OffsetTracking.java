/*
 * Tracking entry that also carries an integer offset, which toString places first in the same
 * JSON-like text as its parent.
 */
package com.d.a.a.a.data;

public class OffsetTracking extends Tracking{
	
	private int offset;
	

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	@Override
	public String toString() {
		return "{\"offset\":\""+this.offset+"\", \"id\":\""+this.id+"\", \"trackingUrl\":\""+this.trackingUrl+"\"}";
	}
}
