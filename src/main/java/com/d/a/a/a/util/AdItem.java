package com.d.a.a.a.util;

import java.util.ArrayList;

/**
 * 广告项目中间类.
 */
public class AdItem {
	/** 广告唯一标识. */
	private String adId;
	/** 广告形式. */
	private String form;
	/** 广告权重. */
	private int weight;
	/** 广告上线时间. */
	private long online;
	/** 广告下线时间. */
	private long offline;
	/** 广告标签. */
	private String tag;
	/** 文件地址. */
	private String file;
	/** 广告代码. */
	private String adCode;
	/** 点击地址. */
	private String click;
	/** 文字. */
	private String text;
	/** 监测地址列表. */
	private ArrayList impressions = new ArrayList();
	/** 广告宽度. */
	private String width;
	/** 广告高度. */
	private String height;
	/** 素材类型. */
	private String type;
	/** 超时时间. */
	private long timeout;
	/** 用户地理位置. */
	private String userLoc;

	/**
	 * 监测地址列表getter.
	 * 
	 * @return 监测地址列表
	 */
	public ArrayList getImpressions() {
		// This is the live list, not a copy. JsonAdLoader adds impression URLs to it directly.
		return impressions;
	}

	/**
	 * 权重的setter.
	 * 
	 * @param weight
	 *            权重
	 */
	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * 上线时间的setter.
	 * 
	 * @param online
	 *            上线时间
	 */
	public void setOnline(long online) {
		this.online = online;
	}

	/**
	 * 广告id的setter.
	 * 
	 * @param adId
	 *            广告id
	 */
	public void setAdId(String adId) {
		this.adId = adId;
	}

	/**
	 * 下线时间的setter.
	 * 
	 * @param offline
	 *            下线时间
	 */
	public void setOffline(long offline) {
		this.offline = offline;
	}

	/**
	 * 广告形式的setter.
	 * 
	 * @param form
	 *            广告形式
	 */
	public void setForm(String form) {
		this.form = form;
	}

	/**
	 * 超时时间的setter.
	 * 
	 * @param timeout
	 *            超时时间
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * 标签的setter.
	 * 
	 * @param tag
	 *            标签
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 文件链接的setter.
	 * 
	 * @param file
	 *            文件链接
	 */
	public void setFile(String file) {
		this.file = file;
	}

	/**
	 * 广告代码的setter.
	 * 
	 * @param adCode
	 *            广告代码
	 */
	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	/**
	 * 点击链接的setter.
	 * 
	 * @param click
	 *            点击链接
	 */
	public void setClick(String click) {
		this.click = click;
	}

	/**
	 * 文字的setter.
	 * 
	 * @param text
	 *            文字
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 宽度的setter.
	 * 
	 * @param width
	 *            宽度
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * 高度的setter.
	 * 
	 * @param height
	 *            高度
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * 类型的setter.
	 * 
	 * @param type
	 *            类型
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 地理位置的setter.
	 * 
	 * @param location
	 *            地理位置
	 */
	public void setUserLoc(String location) {
		this.userLoc = location;
	}

	/**
	 * 序列化输出.
	 */
	@Override
	public String toString() {
		// Every value is wrapped in quotes, numbers included, so weight 5 prints as "weight":"5".
		// Impressions print as ArrayList text, e.g. "[u1, u2]", and unset strings print as null
		// inside the quotes.
		return "{\"adid\":\"" + adId + "\", \"form\":\"" + form
				+ "\", \"weight\":\"" + weight + "\", \"online\":\"" + online
				+ "\", \"offline\":\"" + offline + "\", \"tag\":\"" + tag
				+ "\", \"file\":\"" + file + "\", \"adcode\":\"" + adCode
				+ "\", \"click\":\"" + click + "\", \"text\":\"" + text
				+ "\", \"impressions\":\"" + impressions + "\", \"width\":\""
				+ width + "\", \"height\":\"" + height + "\", \"type\":\""
				+ type + "\", \"timeout\":\"" + timeout + "\", \"uloc\":\""
				+ userLoc + "\"}";
	}
}
