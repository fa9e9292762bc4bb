/*
 * Builds the device-code, access-token, refresh and user-info request URLs from string resources
 * and starts each one on the shared AsyncLoader, keeping the request id it returns for that flow.
 * Every request reports to the same ParserCallback, which matches the id to pick the flow's
 * LoginFlowParser and then calls dispatchResult. The getters read the parsed results afterwards.
 * setContext must run before any request, because without a context every resource lookup yields
 * an empty string and the URLs lose their base address.
 */
package com.quadarix.helper;

import android.content.Context;

import com.dralavan.moa.R;

import com.quadarix.model.AsyncLoader;
import com.quadarix.model.DeviceCodeInfo;
import com.quadarix.model.LoadListener;
import com.quadarix.model.AccessTokenInfo;
import com.quadarix.model.TitleInfo;
import com.quadarix.parser.LoginFlowParser;

public class AuthManager {
	
	/**
	 * Single shared instance, created lazily in getInstance; appContext is static as well and is
	 * set only through setContext.
	 */
	private static AuthManager instance = null;
	private static Context appContext = null;
	private String tag = "ParserHelper";
	private AsyncLoader parser = AsyncLoader.getInstance();
	/**
	 * Each flow has its own LoginFlowParser, which holds that flow's stage, callback and parsed
	 * result; a request method overwrites only its own parser's stage and callback.
	 */
	LoginFlowParser qcodeResult = new LoginFlowParser();
	LoginFlowParser accessTokenResult = new LoginFlowParser();
	LoginFlowParser refreshTokenResult = new LoginFlowParser();
	LoginFlowParser userInfoResult = new LoginFlowParser();
	LoginFlowParser extraResult = new LoginFlowParser();
	
	/**
	 * -1 marks a flow with no pending request; ParserCallback resets the field to -1 after
	 * dispatching, so one result is routed per request.
	 */
	int qcodeRequestId = -1;
	int accessTokenRequestId = -1;	
	int refreshTokenRequestId = -1;	
	int userInfoRequestId = -1;
	int extraRequestId = -1;
	
	private LoadListener parserListener = new ParserCallback(this);

	
	public static synchronized AuthManager getInstance(Context context){
		if(instance == null){
			instance = new AuthManager();			
		}		
		return instance;
	}
	
	private String getString(int resId) {
		return appContext != null ? appContext.getString(resId) : "";
	}
	
	/**
	 * Code 1 skips parsing and passes 1 to the flow's callback if one is set; any other code
	 * stores the response and runs the parser on the loader, and the callback is not called here
	 * on that path.
	 */
	final void dispatchResult(LoginFlowParser parser, String response, int code) {
		if(code == 1) {
			if(parser.getCallback() != null) {
				parser.getCallback().onResult(code);
			}
		} else {
			// The parameter is the flow's LoginFlowParser, while this.parser is the shared
			// AsyncLoader that executes it.
			parser.setResponse(response);
			this.parser.execute(parser);
		}
	}
	
	private void log(String msg) {
		LogReporter.logInfo(tag, msg, 1);
	}
	
	public int requestQcodeInfo(ResultCallback callback){
		String url = String.format("%s?client_id=YOUR_CLIENT_ID&response_type=device_code&scope=basic,netdisk", 
				getString(R.string.qcodeUrl));
		log("requestQcodeInfo:" + url);
		qcodeResult.setStage(0);
		qcodeResult.setCallback(callback);    
		qcodeRequestId = parser.loadList(url, parserListener);
		return qcodeRequestId;
	}
	
	public int requestAccessToken(String oauth2Code, ResultCallback callback){
		String url = String.format("%s?grant_type=device_token&code=%s&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET", 
				getString(R.string.accessTokenUrl), oauth2Code);
		log("requestAccessTokenUrl:" + getString(R.string.accessTokenUrl));
		accessTokenResult.setStage(1);
		accessTokenResult.setCallback(callback);    
		accessTokenRequestId = parser.loadList(url, parserListener);
		return accessTokenRequestId;
	}
	
	public int refreshAccessToken(String refreshToken, ResultCallback callback){
		String url = String.format("%s?grant_type=refresh_token&refresh_token=%s&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET", 
				getString(R.string.accessTokenUrl), refreshToken);
		log("reflashAccessTokenParserUrl:"+ getString(R.string.accessTokenUrl));
		// Uses stage 1 like requestAccessToken, but the result lands in refreshTokenResult, which
		// getAccessTokenResult does not read.
		refreshTokenResult.setStage(1);
		refreshTokenResult.setCallback(callback);    
		refreshTokenRequestId = parser.loadList(url, parserListener);
		return refreshTokenRequestId;
	}
	
	public int requestUserInfo(String accessToken, ResultCallback callback) {
		String url = String.format("%s?access_token=%s", 
				getString(R.string.userInfoUrl), accessToken);
		log("requestCurrentUserInfoUrl" + getString(R.string.userInfoUrl));
		userInfoResult.setStage(3);
		userInfoResult.setCallback(callback);
		userInfoRequestId = parser.loadList(url, parserListener);
		return userInfoRequestId;
	}

	public DeviceCodeInfo getQcodeResult(){
		return qcodeResult.getDeviceInfo();
	}
	
	public AccessTokenInfo getAccessTokenResult(){
		return accessTokenResult.getTokenInfo();
	}	
	
	public void setContext(Context context) {
		appContext = context;
	}
	
	public TitleInfo getUserInfoResult(){
		return userInfoResult.getUserInfo();
	}
	
	/**
	 * Pending request ids stay set, so a result that arrives later is still dispatched and parsed,
	 * only without notifying anyone.
	 */
	public void clearListeners() {
		qcodeResult.setCallback((ResultCallback)null);
		accessTokenResult.setCallback((ResultCallback)null);
		refreshTokenResult.setCallback((ResultCallback)null);
		userInfoResult.setCallback((ResultCallback)null);
		extraResult.setCallback((ResultCallback)null);
	}
	
}
