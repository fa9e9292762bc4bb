/*
 * Background thread that fetches a server time, hashes that time with the code, then requests the
 * stream URL and bit rate with both and stores them on its owner. A failure at any step leaves the
 * defaults (empty URL, zero bit rate), and the later requests still run.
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

class UrlFetcher extends Thread {
	final ChannelFetcher owner;
	String code = "";
	public UrlFetcher(ChannelFetcher owner, String code) {
		this.owner = owner;
		this.code = code;
	}

	/**
	 * Same as ChannelIdFetcher.httpGet: the whole body joined with CRLF, or an empty string on any
	 * exception.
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
		String streamUrl = "";
		int bitRate = 0;
		// Stays empty if the time request or its JSON fails, and the empty value then goes into
		// both the hash and the query string.
		String dateTime = "";
		String refreshInfo = "";
		refreshInfo = httpGet("http://api.letv.com/time");
        try {
            JSONObject jSObj= new JSONObject(refreshInfo);

            if(jSObj.has("stime"))
            {
            	dateTime=jSObj.getString("stime");
            	Log.d("InfoGetter", "time " + dateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // auth = hash(时间戳+code+密钥)
        String str2Hash=dateTime+"+"+code+"+"+"YOUR_AUTH_SALT";
        String hashResp = HashUtil.hash(str2Hash);
		
		refreshInfo = httpGet(String.format("http://p2p.example/getChannel.php?code=%s&tm=%s&auth=%s",code,dateTime,hashResp));

		try {
			JSONObject json= new JSONObject(refreshInfo);
			if(json.has("url")) {
				streamUrl = json.getString("url");
			} 
			if(json.has("bitrate")) {
				// The bitrate is read as a string and parsed. A non-numeric value throws and is
				// caught, leaving 0, while a url read just before is kept.
				bitRate = Integer.parseInt(json.getString("bitrate"));
				Log.d("InfoGetter", "bitRate " + bitRate);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}

		// Both fields are written before notifyIfReady, so the listener sees this thread's URL and
		// bit rate together.
		owner.streamUrl = streamUrl;
		owner.bitRate = bitRate;
		owner.notifyIfReady();
	}
	
}
