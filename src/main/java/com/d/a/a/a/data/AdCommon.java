package com.d.a.a.a.data;

import java.util.ArrayList;

/**
 * 非线性(暂停)广告: 图片素材, 点击地址, 曝光和第三方监测
 */
public class AdCommon {

	/** 素材地址, 离线缓存后为本地路径 */
	private String resourceUrl = "";

	/** 点击跳转的URL */
	private String clickThrough = "";

	/** 曝光地址 */
	private ArrayList impressions = new ArrayList();

	/** 点击监测, OffsetTracking, id为厂商 */
	private ArrayList clickTrackings = new ArrayList();

	/** 展示监测, OffsetTracking, id为厂商 */
	private ArrayList trackings = new ArrayList();

	public void setStaticResource(String value) {
		this.resourceUrl = value == null ? "" : value.trim();
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	/**
	 * 素材地址, 同getResourceUrl.
	 */
	public String getUrl() {
		return resourceUrl;
	}

	public void setClickThrough(String value) {
		this.clickThrough = value == null ? "" : value.trim();
	}

	public String getClickThrough() {
		return clickThrough;
	}

	public ArrayList getImpressions() {
		return impressions;
	}

	public ArrayList getClickTrackings() {
		return clickTrackings;
	}

	public ArrayList getTrackings() {
		return trackings;
	}

	@Override
	public String toString() {
		return "{\"StaticResource\":\"" + resourceUrl + "\", \"ClickThrough\":\"" + clickThrough
				+ "\", \"Impression\":\"" + impressions + "\", \"ClickTracking\":\"" + clickTrackings
				+ "\", \"Tracking\":\"" + trackings + "\"}";
	}
}
