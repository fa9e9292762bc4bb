/*
 * Reads a favourites response that carries only a sid per entry, passes each sid to AppConfig
 * after calling syncLiveChannels, and, when data is merged, collects cached sids the server does
 * not know. run builds sids and itemsBySid, restoreFavorites then hands every parsed sid to
 * removeLiveChannel in server order, and addNewFavorites compares AppConfig's flagged collect list
 * against itemsBySid. The results stay in newItems until the next merge or reset.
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

public class KidMusicCollectParser extends ContentLoader {
	ArrayList<String> sids = new ArrayList<String>();
	HashMap<String, ProgramItem> itemsBySid = new HashMap<String, ProgramItem>();
	private ArrayList<ProgramItem> newItems = new ArrayList<ProgramItem>();

	private void restoreFavorites() {
		AppConfig.getInstance().syncLiveChannels(false);
		for (String sid : sids) {
			ProgramItem chn = itemsBySid.get(sid);
			if (chn != null) {
				AppConfig.getInstance().removeLiveChannel(chn.sid, false);
			}
		}
	}

	private void addNewFavorites() {
		newItems.clear();
		// Each unknown sid becomes a placeholder ProgramItem with empty title, icon, source and
		// type, since the cached list supplies only sids; a sid listed twice in the cache yields
		// two placeholders.
		ArrayList<String> cachedSids = AppConfig.getInstance().getCollectListByFlag(true);

		for (String sid : cachedSids) {
			if (itemsBySid.get(sid) == null) {
				ProgramItem newChn = new ProgramItem();
				newChn.sid = sid;
				newChn.title = "";
				newChn.icon = "";
				newChn.sourceUrl = "";
				newChn.contentType = "";
				newItems.add(newChn);	
				AppConfig.getInstance().removeLiveChannel(sid, false);
			}
		}	
	}

	public ArrayList<ProgramItem> getNewItems() {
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
				ProgramItem pi = new ProgramItem();
				JSONObject objTmp = (JSONObject) itemArr.opt(i);
				
				// Only sid is read; a missing sid becomes the empty string and is still recorded.
				pi.sid = objTmp.optString("sid");	
				sids.add(pi.sid);
				itemsBySid.put(pi.sid, pi);
			}
			
			restoreFavorites();	
			if(SyncAccountManager.getInstance().isDataMerged()){
				addNewFavorites();
			}
			finish(2);
		} catch (Exception e) {
			finish(1);
			LogReporter.logError("accountlog", "KidMusicCollectParser  Exception " + e.toString());
		}
	}
}
