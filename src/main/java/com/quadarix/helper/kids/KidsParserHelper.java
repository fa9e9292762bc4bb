package com.quadarix.helper.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.ListPage;

import java.util.ArrayList;

/**
 * The kids channel calls of the kids page. KidParserHelper does the loading; 39 is its live
 * channel request key.
 */
public class KidsParserHelper {
	private static KidsParserHelper instance = null;

	public static KidsParserHelper getInstance() {
		if (instance == null)
			instance = new KidsParserHelper();
		return instance;
	}

	public void requestData(String code, StateCallback callback) {
		KidParserHelper.getInstance().loadLiveChannels(code, callback);
	}

	public ArrayList getData() {
		return KidParserHelper.getInstance().getLiveChannels();
	}

	public ListPage getKidsChannel(String code) {
		return KidParserHelper.getInstance().getSiteInfo(code);
	}

	public void removeCallback(int key) {
		KidParserHelper.getInstance().cancelRequest(key);
	}

	public void clearData(int key) {
		KidParserHelper.getInstance().clearData(key);
	}
}
