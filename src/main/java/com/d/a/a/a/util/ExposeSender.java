package com.d.a.a.a.util;

import com.adsdk.mobile.video.core.config.AdConfig;
import com.d.a.a.a.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * 广告网络请求: 请求广告数据, 下载素材, 发送曝光
 */
public class ExposeSender {

	private static ExposeSender instance = null;

	private ExposeSender() {
	}

	public static synchronized ExposeSender getInstance() {
		if (instance == null) {
			instance = new ExposeSender();
		}
		return instance;
	}

	/**
	 * 请求广告数据.
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            附加在地址后的请求参数, 可为空
	 * @return 返回内容, 请求失败时为null
	 */
	public InputStream requestAds(String url, String params) {
		String requestUrl = url;
		if (StringUtils.isNotEmpty(params)) {
			requestUrl += (url.indexOf('?') >= 0 ? "&" : "?") + params;
		}
		InputStream in = openStream(requestUrl, null);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			Logger.error("requestAds:" + e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 打开地址的内容流, 状态码不是2xx或出错时为null.
	 * 
	 * @param headers
	 *            请求头, 可为null
	 */
	public InputStream openStream(String url, Map headers) {
		try {
			HttpURLConnection conn = connect(url, headers);
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				return conn.getInputStream();
			}
			Logger.error("openStream " + code + ":" + url);
			conn.disconnect();
		} catch (Exception e) {
			Logger.error("openStream:" + e.toString());
		}
		return null;
	}

	/**
	 * 下载地址内容到目录中的文件, 先写临时文件, 完成后改名.
	 * 
	 * @return 下载成功
	 */
	public boolean download(String url, File dir, String fileName) {
		if (dir == null || !StringUtils.isNotEmpty(url)) {
			return false;
		}
		InputStream in = openStream(url, null);
		if (in == null) {
			return false;
		}
		File tmp = new File(dir, fileName + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			copy(in, out);
			out.close();
			out = null;
			File target = new File(dir, fileName);
			return tmp.renameTo(target);
		} catch (IOException e) {
			Logger.error("download:" + e.toString());
			tmp.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 发送曝光地址.
	 * 
	 * @return 服务器返回2xx或3xx
	 */
	public boolean expose(String url, Map headers) {
		if (!StringUtils.isNotEmpty(url)) {
			return false;
		}
		try {
			HttpURLConnection conn = connect(url.trim(), headers);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code >= 200 && code < 400;
		} catch (Exception e) {
			Logger.error("expose:" + e.toString());
			return false;
		}
	}

	private static HttpURLConnection connect(String url, Map headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(AdConfig.adTimeout);
		conn.setReadTimeout(AdConfig.adTimeout);
		if (headers != null) {
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry header = (Map.Entry) it.next();
				conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
			}
		}
		return conn;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
