/*
 * Parses a short-video collection response into ProgramItems, routes each to an AppConfig call
 * chosen by its content type, and on merged accounts gathers locally held items that the server
 * list lacks. run only calls parseItems, which fills sids and itemsBySid, then applyCategories
 * makes four reset calls and writes the server items, and addNewItems walks three local lists in
 * turn. newItems accumulates across all three lists for getNewItems.
 */
package com.quadarix.account.collect;

import com.quadarix.account2.SyncAccountManager;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoCollectParser extends ContentLoader {
	ArrayList<String> sids = new ArrayList<String>();
	HashMap<String, ProgramItem> itemsBySid = new HashMap<String, ProgramItem>();
	private ArrayList<ProgramItem> newItems = new ArrayList<ProgramItem>();

	private void parseItems() {
		try {
			JSONObject obj = new JSONObject(key);
			// getInt makes status required; a negative value reports finish(1) before sids and
			// itemsBySid are cleared, so the previous parse stays in place.
			int status = obj.getInt("status");
			if (status < 0) {
				finish(1);
				return;
			}
			// A missing data array gives null, and the loop then throws into the catch, reporting
			// finish(1).
			JSONArray dataArray = obj.optJSONArray("data");
			sids.clear();
			itemsBySid.clear();

			for (int i = 0; i < dataArray.length(); i++) {
				ProgramItem chn = new ProgramItem();
				JSONObject son = dataArray.optJSONObject(i);
				chn.sid = son.optString("sid");
				chn.title = son.optString("title");
				chn.icon = son.optString("icon");
				chn.sourceUrl = son.optString("source");
				chn.contentType = son.optString("contentType");
				chn.updateTime = son.optString("updateTime");
				sids.add(chn.sid);
				itemsBySid.put(chn.sid, chn);
			}
			
			applyCategories();
			if(SyncAccountManager.getInstance().isDataMerged()){
				addNewItems();
			}	
			finish(2);
		} catch (Exception e) {
			finish(1);
			LogReporter.logError("accountlog",
					"ShortVideoCollectParser  JSONException " + e.getMessage());
		}
	}

	private void applyCategories() {
		AppConfig.getInstance().syncCollectLocal(false);
		AppConfig.getInstance().removeVideoCollect("hot", false);
		AppConfig.getInstance().removeVideoCollect("xiqu", false);
		AppConfig.getInstance().syncSvRecord(false);

		// mv items go to updateVideoRecord, hot and xiqu to addVideoRecord, sports to
		// removeVideoRecord; any other content type, including an empty one, is not written.
		for (String sid : sids) {		
			ProgramItem chn = itemsBySid.get(sid);
			if (chn != null) {
				if (chn.contentType.equals("mv")) {
					AppConfig.getInstance().updateVideoRecord(chn, false);
				}
				else if(chn.contentType.equals("hot") || chn.contentType.equals("xiqu")){
					AppConfig.getInstance().addVideoRecord(chn, false);
				}
				else if(chn.contentType.equals("sports")){
					AppConfig.getInstance().removeVideoRecord(chn, false);	
				}
			}
		}
	}

	private void addNewItems() {
		newItems.clear();
		// Each of the three lists is read right after its own flag call, and every item whose sid
		// the server did not send is added to newItems and written back; a sid present in more
		// than one list is added once per list.
		AppConfig.getInstance().setDataStoreFlag(true);
		ArrayList<ProgramItem> fullList = AppConfig.getInstance()
				.getDataListFull();
		for (ProgramItem chn : fullList) {
			if (itemsBySid.get(chn.sid) == null) {
				newItems.add(chn);
				AppConfig.getInstance().updateVideoRecord(chn, false);
			}
		}
		AppConfig.getInstance().setDataRefresh(true);
		ArrayList<ProgramItem> allList = AppConfig.getInstance().getDataListAll();
		for (ProgramItem chn : allList) {
			if (itemsBySid.get(chn.sid) == null) {
				newItems.add(chn);
				AppConfig.getInstance().addVideoRecord(chn, false);
			}
		}
		AppConfig.getInstance().setLocalChannelFlag(true);
		ArrayList<ProgramItem> reserveList = AppConfig.getInstance()
				.getReserveList();
		for (ProgramItem chn : reserveList) {
			if (itemsBySid.get(chn.sid) == null) {
				newItems.add(chn);
				AppConfig.getInstance().removeVideoRecord(chn, false);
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
		parseItems();
	}
}
