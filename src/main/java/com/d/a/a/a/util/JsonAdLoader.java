/*
 * Fetches an ad list from ExposeSender and turns the JSON reply into AdItem objects. loadAds is
 * the entry point: it passes the stream from requestAds to readStream, which joins every line into
 * one string and closes the stream. Only a non-empty string reaches parseAds. parseAds expects a
 * top-level JSON array of objects and copies each known key into a new AdItem, reading the nested
 * fields from a "resource" value. The single shared instance comes from getInstance and keeps no
 * state between calls.
 */
package com.d.a.a.a.util;

import android.test.AndroidTestCase;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.d.a.a.a.log.Logger;

/**
 * json广告解析辅助类.
 */
public class JsonAdLoader extends AndroidTestCase {
	/**
	 * 私有实例.
	 */
	private static JsonAdLoader instance = null;

	/**
	 * 私有构造器.
	 */
	private JsonAdLoader() {
	}

	/**
	 * 创建实例的静态方法,单例模式.
	 * 
	 * @return 实例
	 */
	public static JsonAdLoader getInstance() {
		// Creates the one instance on the first call; later calls return the same object.
		if (instance == null) {
			instance = new JsonAdLoader();
		}
		return instance;
	}

	/**
	 * 读取输入流数据.
	 * 
	 * @param in
	 *            输入流
	 * @return json数据字符串
	 * @throws IOException
	 *             IO异常
	 */
	private String readStream(InputStream in) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(in);
		// 用一个读输入流类
		BufferedReader br = new BufferedReader(new InputStreamReader(bis,
				"UTF-8"));
		// 用来保存数据
		StringBuffer sb = new StringBuffer(20000);
		// 用来保存每行读取的内容
		String lineTxt;
		// 循环读取每一行
		try {
			// readLine strips line terminators and nothing is added back, so a reply split over
			// several lines is joined without separators, which JSON tolerates because newlines
			// outside strings are only whitespace.
			while ((lineTxt = br.readLine()) != null) {
				sb.append(lineTxt);
			}
		} finally {
			// The caller's stream is closed here even when reading fails, so callers must not
			// reuse it.
			in.close();
		}
		return sb.toString();
	}

	/**
	 * 将字符串表示的json数据解析成广告中间类列表.
	 * 
	 * @param jsonData
	 *            json数据
	 * @return 广告中间类的列表
	 */
	private ArrayList parseAds(String jsonData) {
		JSONArray array;

		ArrayList list = new ArrayList();
		// One try covers the whole array: a JSONException on any item stops the loop, and the
		// items already added are still returned.
		try {
			array = new JSONArray(jsonData);
			if (array.length() > 0) {
				Logger.log("array != null && array.length() > 0");
				for (int i = 0; i < array.length(); i++) {
					Logger.log("parser jObject...");
					AdItem item = new AdItem();
					JSONObject jObject = (JSONObject) array.get(i);

					Logger.log("parser adid Tag...");
					if (jObject.has("adid")) {
						item.setAdId(jObject.getString("adid"));
					}
					if (jObject.has("form")) {
						item.setForm(jObject.getString("form"));
					}
					if (jObject.has("weight")) {
						int weight = 0;
						try {
							// A weight of "12" gives 12; text such as "high" makes parseInt throw,
							// and the item is set to 0. Online, offline and timeout are handled
							// the same way.
							weight = Integer.parseInt(jObject
									.getString("weight"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						item.setWeight(weight);
					}
					if (jObject.has("online")) {
						long online = 0;
						try {
							online = Long.parseLong(jObject.getString("online"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						item.setOnline(online);
					}
					if (jObject.has("offline")) {
						long offline = 0;
						try {
							offline = Long.parseLong(jObject
									.getString("offline"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						item.setOffline(offline);
					}
					if (jObject.has("tag")) {
						item.setTag(jObject.getString("tag"));
					}
					if (jObject.has("resource")) {
						Logger.log("parser resource Tag...");
						// The resource value is read as a string and parsed again as its own JSON
						// object, so file, adcode, click, text, imp, width, height and type are
						// taken from inside it, not from the top level.
						String resource = jObject.getString("resource");
						JSONObject jo = new JSONObject(resource);
						if (jo.has("file")) {
							item.setFile(jo.getString("file"));
						}
						if (jo.has("adcode")) {
							item.setAdCode(jo.getString("adcode"));
						}
						if (jo.has("click")) {
							item.setClick(jo.getString("click"));
						}
						if (jo.has("text")) {
							item.setText(jo.getString("text"));
						}
						if (jo.has("imp")) {
							JSONArray impArray = jo.getJSONArray("imp");
							if (impArray != null) {
								// Each URL in the imp array is appended, in order, to the item's
								// impression list.
								for (int j = 0; j < impArray.length(); j++) {
									item.getImpressions().add(impArray.getString(j));
								}
							}
						}
						if (jo.has("width")) {
							item.setWidth(jo.getString("width"));
						}
						if (jo.has("height")) {
							item.setHeight(jo.getString("height"));
						}
						if (jo.has("type")) {
							item.setType(jo.getString("type"));
						}
					}
					if (jObject.has("timeout")) {
						long timeout = 0;
						try {
							timeout = Long.parseLong(jObject
									.getString("timeout"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						item.setTimeout(timeout);
					}
					if (jObject.has("uloc")) {
						item.setUserLoc(jObject.getString("uloc"));
					}

					Logger.log("list.add(privateStartImge);");
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log("parserPrivateJson:" + e.toString());
		}
		return list;
	}

	/**
	 * 代理对ExposeSender与解析函数parseAds的调用.
	 * 
	 * @param adSpace
	 *            广告请求参数
	 * @param adType
	 *            广告请求参数
	 * @return 解析好的广告列表
	 */
	public ArrayList loadAds(String adSpace, String adType) {
		// Stays null when the reply is empty or reading throws IOException; an empty JSON array
		// instead yields an empty list.
		ArrayList list = null;
		try {
			String jsonData = readStream(ExposeSender.getInstance().requestAds(adSpace, adType));
			if (StringUtils.isNotEmpty(jsonData)) {
				Logger.log("Utils.isNotEmpty(jsonData)");
				list = parseAds(jsonData);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}
}
