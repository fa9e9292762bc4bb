/*
 * Parses a kid-music favourite list into ProgramItems, pushes them into AppConfig after
 * resetHistory(false), and on merged accounts finds favourites held locally but missing from the
 * server list. run fills sids and itemsBySid, restoreFavoriteList writes each server item through
 * removeVideoRecordLocal in order, and addUnknownFavorites then clears the cache, sets the local
 * data flag and writes back the local-only items. getNewItems returns the sids of those local-only
 * items.
 */
package com.quadarix.account.collect;

import android.text.TextUtils;

import com.quadarix.account2.SyncAccountManager;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidMusicSyncParser extends ContentLoader {
	ArrayList<String> sids = new ArrayList<String>();
	HashMap<String, ProgramItem> itemsBySid = new HashMap<String, ProgramItem>();
	private ArrayList<String> newItems = new ArrayList<String>();
	
	private void restoreFavoriteList() {
		AppConfig.getInstance().resetHistory(false);
		for (String sid : sids) {
			ProgramItem chn = itemsBySid.get(sid);
			if (chn != null) {
				AppConfig.getInstance().removeVideoRecordLocal(chn, false);
			}
		}
	}

	private void addUnknownFavorites() {
		
		newItems.clear();
		AppConfig.getInstance().clearDataCache();
		AppConfig.getInstance().setLocalDataFlag(true);
		
		// Two passes: the first records unknown sids in order and maps them to their cached items,
		// the second writes them; for a sid listed twice locally, newItems holds it twice and both
		// writes use the last cached item.
		ArrayList<ProgramItem> cache = AppConfig.getInstance().getFavoriteList();	
		HashMap<String, ProgramItem> cachedBySid = new HashMap<String, ProgramItem>();
		for (ProgramItem pi : cache) {
			if (itemsBySid.get(pi.sid) == null) {
				newItems.add(pi.sid);
				cachedBySid.put(pi.sid, pi);
			}
		}
		
		for (String sid : newItems) {
			AppConfig.getInstance().removeVideoRecordLocal(cachedBySid.get(sid), false);
		}
	}
	
	public ArrayList<String> getNewItems() {
		return newItems;
	}

	public void reset() {
		sids.clear();
		itemsBySid.clear();
		newItems.clear();
	}
	
	@Override
	public void run() {
		if (TextUtils.isEmpty(key)) {
			finish(1);
			return;
		}
		try {
			JSONObject obj = new JSONObject(key);
			SimpleDateFormat parser = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			JSONArray itemArr = obj
					.getJSONArray("data");			
			sids.clear();
			itemsBySid.clear();
			
			for (int i = 0; i < itemArr.length(); i++) {
				JSONObject objTmp = (JSONObject) itemArr.opt(i);		
				ProgramItem pi = new ProgramItem();
				
				pi.totalSecond = objTmp.optInt("totalSecond");
				pi.sid = objTmp.optString("sid");
				pi.icon = objTmp.optString("icon1");
				pi.title = objTmp.optString("title");

				pi.contentType = objTmp.optString("contentType");
			
				// sourceUrl is filled from subscriptUrl, and icon from icon1.
				pi.sourceUrl = objTmp.optString("subscriptUrl");
				
				// updateTime must parse as yyyy-MM-dd HH:mm:ss; a missing value reads as an empty
				// string, which fails too, and either failure ends the whole parse with finish(1)
				// before AppConfig is touched. The stored text is Date.toString(), not the
				// original string.
				pi.updateTime = parser.parse(objTmp.optString("updateTime")).toString();
				
				sids.add(pi.sid);
				itemsBySid.put(pi.sid, pi);
			}
			
			restoreFavoriteList();
			if(SyncAccountManager.getInstance().isDataMerged()){
				addUnknownFavorites();
			}
			finish(2);
		} catch (Exception e) {
			finish(1);
			LogReporter.logError("accountlog", "KidMusicCollectParser  Exception " + e.toString());
		}
	}
}
