/*
 * Background thread that asks a server for the channel id of a code, parses the JSON reply and
 * stores the id on its owner, which may then notify its listener. Any network or parse failure
 * leaves the id empty.
 */
package com.quadarix.peertopeer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/*
 * ChannelIdFetcher 从服务器获取频道id
 */
class ChannelIdFetcher extends Thread {
	final ChannelFetcher owner;
	String code = "";
	public ChannelIdFetcher(ChannelFetcher owner, String code) {
		this.owner = owner;
		this.code = code;
	}
	
	/**
	 * Reads the whole body line by line and rejoins the lines with CRLF. Any exception, including
	 * the IOException getInputStream throws for an error status, yields an empty string. Only a
	 * connect timeout is set, not a read timeout.
	 */
	String httpGet(String urlStr) {
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setConnectTimeout(6000);
			is = urlCon.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String strRead = null;
			strRead = reader.readLine();
			while (strRead != null) {
				sb.append(strRead).append("\r\n");
				strRead = reader.readLine();
			}
	
			reader.close();
	
			return sb.toString();
	
		} catch (Exception e) {
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void run() {
		String refreshInfo="";
		String channelId = "";
		refreshInfo= httpGet("http://203.0.113.10/getChannel.php?code=" + code);
		try {
			// An empty or non-JSON reply throws here and is caught below, so channelId keeps its
			// empty default.
			JSONObject json= new JSONObject(refreshInfo);
			if(json.has("channelId")) {
				channelId = json.getString("channelId");
				Log.d("InfoGetter", "channelId " + channelId);
			} 
		}  catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not parsing succeeded, so the owner always gets a value, possibly empty,
		// before checking readiness.
		owner.channelId = channelId;
		owner.notifyIfReady();
		Log.d("InfoGetter", "p2p get id " + channelId);
	}
}
