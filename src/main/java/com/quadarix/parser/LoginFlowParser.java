/*
 * Parses the responses of a device-code login flow, one stage per run, into the DeviceCodeInfo,
 * AccessTokenInfo and TitleInfo held by this parser. A caller sets the stage and response text,
 * then runs the parser. Each parse reports 2 on success or 1 on failure through a
 * LoginFlowHandler, which passes the code to the registered callback once and then clears it. The
 * callback must therefore be set again before each run whose result is needed, and results are
 * read through the getters once it fires.
 */
package com.quadarix.parser;

import android.os.Handler;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.DeviceCodeInfo;
import com.quadarix.model.AccessTokenInfo;
import com.quadarix.model.TitleInfo;

import org.json.JSONObject;

public class LoginFlowParser implements Runnable {
	
	private static LoginFlowParser instance = null;
	/**
	 * 0 parses the device code, 1 and 2 both parse a token, 3 the user info and 4 a login result;
	 * any other value only logs.
	 */
	private int stage = 1;
	private String logTag = "CloudParser";
	/**
	 * Package-private so LoginFlowHandler can read and clear it after delivering a result.
	 */
	ResultCallback callback = null;
	public String response = "";
	private DeviceCodeInfo deviceInfo = new DeviceCodeInfo();
	private AccessTokenInfo tokenInfo = new AccessTokenInfo();
	private TitleInfo userInfo = new TitleInfo();
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this parser.
	 */
	private Handler handler;
	
	public LoginFlowParser(){
		handler = new LoginFlowHandler(this);
	}
	
	private void parseDeviceCode()
	{
		try{
			JSONObject jo = new JSONObject(response);	
			if(jo!=null)
			{
				// The device code goes into the static DeviceCodeInfo.baseUrl, shared by every
				// DeviceCodeInfo, not into deviceInfo.
				DeviceCodeInfo.baseUrl = jo.getString("device_code");	
				// Fields are reused under unrelated names: expires_in goes in desc, interval in
				// date, user_code in title and verification_url in image.
				deviceInfo.desc = jo.getString("expires_in");
				deviceInfo.date = jo.getString("interval");
				// The QR code URL gets a fixed force_login=1 query appended.
				deviceInfo.url = jo.getString("qrcode_url") + "?force_login=1";
				deviceInfo.title = jo.getString("user_code");
				deviceInfo.image = jo.getString("verification_url");
				
				handler.sendEmptyMessage(2);
			}else{
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			sendMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
	
	private void parseToken()
	{
		try{
			JSONObject jo = new JSONObject(response);	
			if(jo!=null)
			{
				// Same reuse here: the token goes in name, the expiry in url, the refresh token in
				// image, the scope in author, and the session key and secret in desc and date.
				tokenInfo.name = jo.getString("access_token");	
				tokenInfo.url = jo.getString("expires_in");
				tokenInfo.image = jo.getString("refresh_token");
				tokenInfo.author = jo.getString("scope");
				tokenInfo.desc = jo.getString("session_key");
				tokenInfo.date = jo.getString("session_secret");
				
				sendMessage(2);
			}else{
				sendMessage(1);
			}
		} catch (Exception e) {
			sendMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
	
	private void parseUserInfo(){
		try{
			JSONObject jo = new JSONObject(response);	
			if(jo!=null)
			{
				userInfo.uid = jo.getString("uid");	
				userInfo.userName =jo.getString("uname");
				userInfo.portrait = jo.getString("portrait");
				
				sendMessage(2);
			}else{
				sendMessage(1);
			}
		} catch (Exception e) {
			sendMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
	
	private void parseLoginResult(){
		try{
			JSONObject jo = new JSONObject(response);	
			if(jo!=null)
			{
				// Only result 1 counts as success; any other value, or a missing or non-integer
				// result, reports failure.
				int result = jo.getInt("result");
				if(result==1)
				{
					sendMessage(2);
				}else
				{
					sendMessage(1);
				}
			}
		}catch (Exception e) {
			sendMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
	
	public ResultCallback getCallback() {
		return callback;
	}
	
	public void sendMessage(int what) {
		this.handler.sendEmptyMessage(what);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
	
	public void setResponse(String response) {
		this.response = response;
	}
	
	public DeviceCodeInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	public void setStage(int stage) {
		this.stage = stage;
	}
	
	public AccessTokenInfo getTokenInfo() {
		return tokenInfo;
	}
	
	public TitleInfo getUserInfo() {
		return userInfo;
	}
	
	public void run(){
		switch(stage){
		case 0:
			parseDeviceCode();
			break;
		case 1:
		case 2:
			parseToken();
			break;
		case 3:
			parseUserInfo();
			break;
		case 4:
			parseLoginResult();
			break;
		default:
			LogReporter.logDebug(logTag, "parse error");
			break;
		}
	}
}
