/*
 * Singleton parser for account JSON responses. The caller picks a step with setState, and run
 * parses the inherited key string for that step. It stores the fields in a cached SessionInfo or
 * ItemInfo and reports postMessage(2) on success or postMessage(1) on failure. Each step rechecks
 * state and the response status, so a changed state, a negative status, a missing field or
 * malformed JSON all yield 1. Parsed objects are created once, overwritten field by field on later
 * parses, and handed out directly by the getters.
 */
package com.quadarix.parser;

import com.quadarix.account.ItemInfo;
import com.quadarix.account.SessionInfo;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;

import org.json.JSONObject;

public class AccountParser extends ContentLoader {
	private static AccountParser instance = null;
	/**
	 * Selects the step in run: 0 QR code info, 1 login account, 2 access token, 3 target account,
	 * 4 device bind QR code; any other value makes run do nothing and post no message.
	 */
	private int state = 0;
	private ItemInfo accessToken = null;
	private SessionInfo qrCodeInfo = null;
	private SessionInfo deviceBindQrCode = null;
	private ItemInfo loginAccount = null;
	private ItemInfo targetAccount = null;

	/**
	 * Created on first call; later calls return the same parser, so its state and cached results
	 * are shared by all callers.
	 */
	public static AccountParser getInstance() {
		if (AccountParser.instance == null) {
			AccountParser.instance = new AccountParser();
		}
		return AccountParser.instance;
	}

	private void parseQrCodeInfo() {
		LogReporter.logDebug("accountlog", "parseQRCodeInfo");
		try {
			JSONObject result = new JSONObject(key);
			// check status,
			if (state != 0 || result.getInt("status") < 0) {
				LogReporter.logError("accountlog", "status < 0");
				postMessage(1);
				return;
			}

			if (qrCodeInfo == null) {
				qrCodeInfo = new SessionInfo();
			}
			// Stored under differently named members: connectid to userId, imgurl to sessionId,
			// wximgurl to token, expire to expireTime; getString throws if any is missing, so the
			// step posts 1.
			qrCodeInfo.userId = result.getString("connectid");
			qrCodeInfo.sessionId = result.getString("imgurl");
			qrCodeInfo.token = result.getString("wximgurl");
			qrCodeInfo.expireTime = result.getLong("expire");
			postMessage(2);
		} catch (Exception e) {
			LogReporter.logError("accountlog", "Exception " + e.toString());
			postMessage(1);
		}
	}

	private void parseLoginAccountInfo() {
		LogReporter.logDebug("accountlog", "parseLoginAccountInfo");
		try {
			JSONObject result = new JSONObject(key);
			// check status,
			if (state != 1 || result.getInt("status") < 0) {
				LogReporter.logError("accountlog", "status < 0");
				postMessage(1);
				return;
			}
			if (loginAccount == null) {
				loginAccount = new ItemInfo();
			}
			// Profile fields come from the nested userinfo object and token fields from the top
			// level; ItemInfo members hold them, e.g. email in playUrl, openid in description,
			// accesstoken in sourceType, refreshtoken in tag, expire in size.
			JSONObject userinfo = result.getJSONObject("userinfo");
			loginAccount.itemId = userinfo.getString("moretvid");
			loginAccount.name = userinfo.getString("nickname");
			loginAccount.coverUrl = userinfo.getString("avatar");
			loginAccount.playUrl = userinfo.getString("email");
			loginAccount.description = userinfo.getString("openid");
			loginAccount.sourceType = result.getString("accesstoken");
			loginAccount.tag = result.getString("refreshtoken");
			loginAccount.size = result.getLong("expire");
			postMessage(2);
		} catch (Exception e) {
			LogReporter.logError("accountlog", "Exception " + e.toString());
			postMessage(1);
		}
	}

	private void parseAccessTokenInfo() {
		LogReporter.logDebug("accountlog", "parseAccessTokenInfo");
		try {
			JSONObject result = new JSONObject(key);
			// check status,
			if (state != 2 || result.getInt("status") < 0) {
				LogReporter.logError("accountlog", "status < 0");
				postMessage(1);
				return;
			}
			if (accessToken == null) {
				accessToken = new ItemInfo();
			}
			// Same layout as the token part of the login account: accesstoken in sourceType,
			// refreshtoken in tag, expire in size.
			accessToken.sourceType = result.getString("accesstoken");
			accessToken.tag = result.getString("refreshtoken");
			accessToken.size = result.getLong("expire");
			postMessage(2);
		} catch (Exception e) {
			LogReporter.logError("accountlog", "Exception " + e.toString());
			postMessage(1);
		}
	}

	private void parseTargetAccountInfo() {
		LogReporter.logDebug("accountlog", "parseTargetAccountInfo");
		try {
			JSONObject result = new JSONObject(key);
			// check status,
			if (state != 3 || result.getInt("status") < 0) {
				LogReporter.logError("accountlog", "status < 0");
				postMessage(1);
				return;
			}

			if (targetAccount == null) {
				targetAccount = new ItemInfo();
			}
			// Only the four profile fields are read; description, sourceType, tag and size keep
			// their previous values.
			JSONObject userinfo = result.getJSONObject("userinfo");
			targetAccount.itemId = userinfo.getString("moretvid");
			targetAccount.name = userinfo.getString("nickname");
			targetAccount.coverUrl = userinfo.getString("avatar");
			targetAccount.playUrl = userinfo.getString("email");
			postMessage(2);
		} catch (Exception e) {
			LogReporter.logError("accountlog", "Exception " + e.toString());
			postMessage(1);
		}
	}

	private void parseDeviceBindQrCode() {
		LogReporter.logDebug("accountlog", "parseDeviceBindQRCode");
		try {
			JSONObject result = new JSONObject(key);
			if (state != 4 || result.getInt("status") < 0) {
				LogReporter.logError("accountlog", "status < 0");
				postMessage(1);
				return;
			}
			if (deviceBindQrCode == null) {
				deviceBindQrCode = new SessionInfo();
			}
			// Only wximgurl is read, into token; the other SessionInfo fields are left as they
			// were.
			deviceBindQrCode.token = result.getString("wximgurl");
			postMessage(2);
		} catch (Exception e) {
			LogReporter.logError("accountlog", "Exception " + e.toString());
			postMessage(1);
		}
	}

	/**
	 * Must be set before run; a step posts 1 if state changes to another value between run's
	 * switch and that step's own check.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public SessionInfo getQrCodeInfo() {
		return qrCodeInfo;
	}

	public ItemInfo getLoginAccount() {
		return loginAccount;
	}

	public ItemInfo getAccessToken() {
		return accessToken;
	}

	public ItemInfo getTargetAccount() {
		return targetAccount;
	}

	public SessionInfo getDeviceBindQrCode() {
		return deviceBindQrCode;
	}

	@Override
	public void run() {
		switch (state) {
		case 0:
			parseQrCodeInfo();
			break;
		case 1:
			parseLoginAccountInfo();
			break;
		case 2:
			parseAccessTokenInfo();
			break;
		case 3:
			parseTargetAccountInfo();
			break;
		case 4:
			parseDeviceBindQrCode();
			break;
		}
	}
}
