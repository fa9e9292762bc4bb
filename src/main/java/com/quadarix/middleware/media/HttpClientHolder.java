package com.quadarix.middleware.media;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the subtitle search service for the subtitles of a video, by its block hashes and path.
 * The answer is a JSON array of {"Desc","Delay","Files":[{"Ext","Link"}]}; each item becomes a
 * SubtitleInfo named after the video file, its files keyed by extension.
 */
class HttpClientHolder extends Thread {
	static final String SEARCH_URL = "https://www.shooter.cn/api/subapi.php";

	final SubtitleSearch search;
	final String hash;
	final String remoteFilePath;

	HttpClientHolder(SubtitleSearch search, String hash, String remoteFilePath) {
		super("SubtitleSearch_Thread");
		this.search = search;
		this.hash = hash;
		this.remoteFilePath = remoteFilePath;
	}

	@Override
	public void run() {
		ArrayList result = null;
		HttpsURLConnection conn = null;
		InputStream in = null;
		try {
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, new TrustManager[] { new TrustAllCertManager(this) }, null);
			conn = (HttpsURLConnection) new URL(SEARCH_URL).openConnection();
			conn.setSSLSocketFactory(ssl.getSocketFactory());
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			String body = "filehash=" + URLEncoder.encode(hash, "UTF-8") + "&pathinfo="
					+ URLEncoder.encode(remoteFilePath, "UTF-8") + "&format=json";
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				text.write(buffer, 0, n);
			}
			in.close();
			result = parse(text.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("SubtitleSearch", "search failed: " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (search.listener != null) {
			search.listener.onSearchResult(hash, result);
		}
	}

	private ArrayList parse(String text) throws Exception {
		ArrayList result = new ArrayList();
		String name = new File(remoteFilePath).getName();
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		JSONArray items = new JSONArray(text.trim());
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			SubtitleInfo info = new SubtitleInfo();
			info.setDescription(item.optString("Desc"));
			info.setDelay(item.optInt("Delay"));
			info.setSubtitleName(name);
			JSONArray files = item.optJSONArray("Files");
			for (int j = 0; files != null && j < files.length(); j++) {
				JSONObject file = files.getJSONObject(j);
				info.addFile(file.optString("Ext"), file.optString("Link"));
				if (j == 0) {
					info.setFileHash(file.optString("Ext"));
				}
			}
			result.add(info);
		}
		return result;
	}
}
