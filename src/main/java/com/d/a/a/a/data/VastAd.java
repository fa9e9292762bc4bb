/*
 * Holds the values parsed for one VAST ad: system, title, impression URLs, duration,
 * click-through, media file, and the tracking addresses for creative view, start, quartiles and
 * completion. String fields start as empty strings, and most setters trim their input and ignore
 * empty values. Their getters therefore return "" for anything never set. The two SDK tracking
 * lists are created here and exposed only by reference, so callers fill them through the getters.
 * toString renders every field as JSON-like text for logging.
 */
package com.d.a.a.a.data;

import com.d.a.a.a.util.StringUtils;

import java.util.ArrayList;

public class VastAd {

	private String adSystem = "";  //广告系统
	private String adTitle = "";  //广告标题
	private String description = "";  //广告描述
	/**
	 * Replaced as a whole by setImpression; unlike the SDK lists, it may end up null if null is
	 * passed in.
	 */
	private ArrayList impression = new ArrayList();  //广告监测曝光地址
	private int duration = 0;  //广告时长
	private String clickThrough = "";  //点击跳转的URL
	private String mediaFile = "";  //视频文件URL
	private String creativeView = "";  //创意展示事件
	private String start = "";  //开始播放事件
	private String midpoint = "";  //播放50%事件
	private String firstQuartile = "";  //播放25%事件
	private String thirdQuartile = "";  //播放75%事件
	private String complete = "";  //播放完成的事件
	private String clickTracking = ""; //响应点击事件
	private int selectedIndex = -1;
	
	/**
	 * No setters exist for the SDK lists, so entries are added to the list returned by the getter.
	 */
	private ArrayList sdkTracking = new ArrayList();
	private ArrayList sdkClickTracking = new ArrayList();
	
	private String adId ;

	
	public ArrayList getSdkTracking() {
		return sdkTracking;
	}

	/**
	 * Negative or zero input is stored as 0; for example, -5 becomes 0 and 30 stays 30.
	 */
	public void setDuration(int duration){
		if (duration > 0) {
			this.duration = duration;
		} else {
			this.duration=0;
		}
	}

	/**
	 * Trims without an emptiness check, so value must not be null or trim() throws
	 * NullPointerException.
	 */
	public void setAdSystem(String value) {
		this.adSystem = value.trim();
	}

	public void setImpression(ArrayList value) {
		this.impression = value;
	}

	public ArrayList getSdkClickTracking() {
		return sdkClickTracking;
	}

	/**
	 * The value is trimmed and stored only when StringUtils.isNotEmpty accepts it; otherwise the
	 * earlier value, "" by default, is kept. The same pattern applies to the setters that follow.
	 */
	public void setAdTitle(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.adTitle = value.trim();
		}
	}

	public ArrayList getImpression() {
		return impression;
	}

	public void setClickThrough(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.clickThrough = value.trim();
		}
	}

	public int getDuration() {
		return duration;
	}

	public void setMediaFile(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.mediaFile = value.trim();
		}
	}

	public String getClickThrough() {
		return clickThrough;
	}

	public void setCreativeView(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.creativeView = value.trim();
		}
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public void setStart(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.start = value.trim();
		}
	}

	public String getCreativeView() {
		return creativeView;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getStart() {
		return start;
	}

	public void setMidpoint(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.midpoint = value.trim();
		}
	}

	public String getMidpoint() {
		return midpoint;
	}

	public void setFirstQuartile(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.firstQuartile = value.trim();
		}
	}

	public String getFirstQuartile() {
		return firstQuartile;
	}

	public void setThirdQuartile(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.thirdQuartile = value.trim();
		}
	}

	public String getThirdQuartile() {
		return thirdQuartile;
	}

	public void setComplete(String value) {
		if (StringUtils.isNotEmpty(value)) {
			this.complete = value.trim();
		}
	}

	public String getComplete() {
		return complete;
	}

	/**
	 * Stored without trimming or an emptiness check, so null or padded input is kept as given.
	 */
	public void setClickTracking(String clickTracking) {
		this.clickTracking = clickTracking;
	}

	public String getClickTracking() {
		return clickTracking;
	}

	@Override
	public String toString() {
		// Lists print through ArrayList.toString inside the quotes. Description has no setter, so
		// it always prints "".
		StringBuffer b = new StringBuffer();
		
		b.append("{\"AdSystem\":\""+this.adSystem+"\",");
		b.append(" \"AdTitle\":\""+this.adTitle+"\",");
		b.append(" \"Description\":\""+this.description+"\",");
		b.append(" \"Impression\":\""+this.impression+"\",");
		b.append(" \"Duration\":\""+this.duration+"\",");
		b.append(" \"ClickThrough\":\""+this.clickThrough+"\",");
		b.append(" \"MediaFile\":\""+this.mediaFile+"\",");
		b.append(" \"creativeView\":\""+this.creativeView+"\",");
		b.append(" \"start\":\""+this.start+"\",");
		b.append(" \"midpoint\":\""+this.midpoint+"\",");
		b.append(" \"firstQuartile\":\""+this.firstQuartile+"\",");
		b.append(" \"thirdQuartile\":\""+this.thirdQuartile+"\",");
		b.append(" \"complete\":\""+this.complete+"\",");
		b.append(" \"ClickTracking\":\""+this.clickTracking+"\",");
		b.append(" \"sdkTracking\":\""+this.sdkTracking+"\",");
		b.append(" \"sdkClickTracking\":\""+this.sdkClickTracking+"\"");
		b.append("}");
		
		return b.toString();
	}
}
