/*
 * One-shot thread that posts one chunk of captured log text as a URL-encoded form to the help URL.
 * The form carries the collector's user fields plus the session's sid, file name and type. A
 * non-200 reply is logged with its reason phrase and exceptions are printed. The client's
 * connection manager is shut down on every path.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.heartbeat.NetworkDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class LogUploadTask extends Thread {
	final LogCollector collector;
	private String uploadUrl = UrlConfig.getHelpUrl();
	private HttpResponse response = null;

	// 上传线程使用
	private String text = null;
	private String fileName = null;
	private String sid = null;
	private int type;

	public LogUploadTask(LogCollector c, String text, String filename, String sid, int type) {
		collector = c;

		this.text = text;
		this.fileName = filename;
		this.sid = sid;
		this.type = type;
		
		// An empty appVersion is replaced on the shared collector by the IP address from
		// NetworkDetails, during construction on the caller's thread, so run sends that value as
		// appversion.
		if(c.appVersion.equals(""))
			c.appVersion = NetworkDetails.getIpAddress();
	}

	@Override
	public void run() {
		Log.i("LogReportload", "Upload logcat");
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// text, sid, filename and type are the values captured at construction, while uid, mac,
		// device and appversion are read from the collector when the thread runs, so a later
		// setUserInfo call can change them.
		params.add(new BasicNameValuePair("text", text));//完整日志内容
		params.add(new BasicNameValuePair("uid", collector.uid));//用户id
		params.add(new BasicNameValuePair("mac", collector.mac));//mac地址
		params.add(new BasicNameValuePair("device", collector.device));//设备信息
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("filename", fileName));//日志文件名称
		params.add(new BasicNameValuePair("title", "testTittle"));
		// The int is sent as its decimal string, e.g. 3 becomes "3".
		params.add(new BasicNameValuePair("type", ""+type));
		params.add(new BasicNameValuePair("appversion", collector.appVersion));

		DefaultHttpClient client = new DefaultHttpClient();
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
			HttpPost request = new HttpPost(uploadUrl);
			request.setEntity(entity);

			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.i("LogReportload",  "" + response.getStatusLine().getReasonPhrase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
