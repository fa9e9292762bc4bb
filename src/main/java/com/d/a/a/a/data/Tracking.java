/*
 * Holds an id and a tracking URL in public fields, reachable directly or through the getters and
 * setters.
 */
package com.d.a.a.a.data;

public class Tracking {
	
	public String id;
	public String trackingUrl;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTrackingUrl() {
		return trackingUrl;
	}
	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}
	@Override
	public String toString(){
		// Values are inserted as they are, and a null field prints as the word null inside the
		// quotes.
		return "{\"id\":\""+this.id+"\", \"trackingUrl\":\""+this.trackingUrl+"\"}";
	}
}
