package com.media.sdk.core.stats.logservice.model;

import com.e.a.a.c.logservice.LogParams;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条统计日志: 类型, 上报地址和参数. 通过Intent交给LogService, 发送失败时由对应类型的LogSender存入文件
 */
public class LogItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 日志类型, 决定上报地址和存储方式 */
	private final int type;

	/** 上报地址前缀, 以"?"结尾 */
	private final String baseUrl;

	/** 可上报的参数名, 为null时上报全部参数 */
	private final String[] keys;

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	/** 收到后立即发送 */
	public boolean realtime = true;

	/** 发送失败后保存, 等待下一次发送 */
	public boolean save = true;

	public LogItem(int type, String baseUrl, String[] keys) {
		this.type = type;
		this.baseUrl = baseUrl;
		this.keys = keys;
	}

	protected LogItem(int type, String[] keys) {
		this(type, LogParams.getUrlByType(type), keys);
	}

	public void put(String key, Object value) {
		params.put(key, value == null ? "" : String.valueOf(value));
	}

	public int getType() {
		return type;
	}

	public boolean isRealtime() {
		return realtime;
	}

	public boolean shouldSave() {
		return save;
	}

	/**
	 * 上报地址: 前缀加参数, 参数按keys的顺序, 没有设置的参数不上报
	 */
	public String getUrl() {
		StringBuilder sb = new StringBuilder(baseUrl);
		boolean first = true;
		if (keys == null) {
			for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> e = it.next();
				first = append(sb, first, e.getKey(), e.getValue());
			}
		} else {
			for (int i = 0; i < keys.length; i++) {
				if (params.containsKey(keys[i])) {
					first = append(sb, first, keys[i], params.get(keys[i]));
				}
			}
		}
		return sb.toString();
	}

	private static boolean append(StringBuilder sb, boolean first, String key, String value) {
		if (!first) {
			sb.append('&');
		}
		sb.append(key).append('=').append(value);
		return false;
	}

	@Override
	public String toString() {
		return "type:" + type + ", url:" + getUrl();
	}
}
