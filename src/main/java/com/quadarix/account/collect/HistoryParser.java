/*
 * Parses a playback-history JSON response into CollectItem objects, writes them into AppConfig,
 * and, when SyncAccountManager reports merged data, finds cached items that are new or newer than
 * the server copy. run fills sids and itemsBySid from the "data" array, then restoreAll refreshes
 * the store and writes each parsed item in server order, and only after that does
 * addChangedHistory compare the cached list against itemsBySid. Each stored item goes through
 * storeHistory, which both adds the item and updates a PlayRecord with its position and episode.
 * newItems holds the comparison result for getNewItems until the next run or reset.
 */
package com.quadarix.account.collect;

import android.text.TextUtils;

import com.quadarix.account2.SyncAccountManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.PlayRecord;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParser extends ContentLoader {
	/**
	 * sids keeps server order and any duplicates, while itemsBySid keeps the last item parsed for
	 * each sid, so a repeated sid is stored once per occurrence but always with that last item.
	 */
	ArrayList<String> sids = new ArrayList<String>();
	HashMap<String, CollectItem> itemsBySid = new HashMap<String, CollectItem>();
	private ArrayList<CollectItem> newItems = new ArrayList<CollectItem>();

	/**
	 * Null input is skipped, which covers a sid listed in sids but missing from the map.
	 */
	private void storeHistory(CollectItem hi) {
		if (hi != null) {
			AppConfig.getInstance().addCollectItem(hi);
			saveRecord(hi);
		}
	}

	/**
	 * Copies the resume point: hi.second becomes playPosition, and historyEpisode and episodeSid
	 * become the current episode, so the record follows the item just added.
	 */
	private void saveRecord(CollectItem hi) {
		PlayRecord record = new PlayRecord();
		record.sid = hi.sid;
		record.playPosition = hi.second;
		record.currentEpisode = hi.historyEpisode;
		record.currentEpisodeSid = hi.episodeSid;
		AppConfig.getInstance().updateCrashRecord(record);
	}

	/**
	 * Returns true only when both strings parse with the yyyy-MM-dd HH:mm:ss pattern and date1 is
	 * strictly later; equal times or text that fails to parse give false, so such a cached item is
	 * not treated as changed.
	 */
	private boolean isLaterDate(String date1, String date2) {
		boolean later = false;
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date dateDate1 = parser.parse(date1);
			Date dateDate2 = parser.parse(date2);
			if (dateDate1.getTime() > dateDate2.getTime()) {
				later = true;
			}
		} catch (ParseException e) {
		}
		return later;
	}

	private void addChangedHistory() {
	    if(SyncAccountManager.getInstance().isDataMerged()){
		    // The cached list is walked in its own order; an item is kept if its sid is absent
		    // from the server response or its dateTime is later than the server item's.
		    ArrayList<CollectItem> cachedItems = AppConfig.getInstance().getSubtitleInfo(true).names;	
		    newItems.clear();
		
	    	for (CollectItem hi : cachedItems) {
    			if (itemsBySid.get(hi.sid) == null) {
    				newItems.add(hi);
    				storeHistory(hi);
    			}
    			else if(isLaterDate(hi.dateTime, itemsBySid.get(hi.sid).dateTime )	){
    		    	newItems.add(hi);
    				storeHistory(hi);
    			}
    		}
		}
	}

	private void restoreAll() {
		AppConfig.getInstance().refreshDataStore();
		for (String sid : sids) {
			storeHistory(itemsBySid.get(sid));
		}
	}
	
	public ArrayList<CollectItem> getNewItems() {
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

			Date today = null;
			try {
				// If the current time text does not parse, today stays null and no item can become
				// effective below, but parsing continues.
				today = parser.parse(CommonUtil.getCurrentTimeText());
			} catch (ParseException e) {
			}
			JSONArray itemArr = obj
					.getJSONArray("data");
			sids.clear();
			itemsBySid.clear();
			Date effectiveTemp = null;
			for (int i = 0; i < itemArr.length(); i++) {
				JSONObject objTmp = (JSONObject) itemArr.opt(i);
				CollectItem hi = new CollectItem();
				// totalSecond fills both totalSecond and duration, and episode fills both episode
				// and historyEpisode.
				hi.totalSecond = hi.duration = objTmp.optInt("totalSecond");
				hi.second = objTmp.optInt("second");
				hi.episodeCount = objTmp.optString("episodeCount");
				hi.episode = hi.historyEpisode = objTmp.optString("episode");
				hi.linkData = objTmp.optString("link_data");
				hi.sid = objTmp.optString("sid");

				hi.episodeSid = objTmp.optString("episodeSid");
				hi.imgUrl = objTmp.optString("icon1");
				hi.title = objTmp.optString("title");
				hi.contentType = objTmp.optString("contentType");
				hi.dateTime = objTmp.optString("dateTime");
				hi.score = objTmp.optString("score");
				hi.playOver = objTmp.optBoolean("playOver");
				hi.finished = false;

				// metadata is required: getJSONObject throws when it is missing, which ends the
				// whole parse with finish(1) before anything is stored.
				hi.latestEpisode = objTmp.getJSONObject("metadata").optString("episode");
				hi.isHd = objTmp.getJSONObject("metadata").optInt(
						"isHd");

				hi.subscriptCode = objTmp.optString("subscriptCode");
				hi.subscriptUrl = objTmp.optString("subscriptUrl");
				// A subscript is derived only when the entry has a type key and no subscriptCode:
				// type 2 gives "YG", otherwise isHd 1 gives "LG", else it stays empty.
				if (objTmp.has("type") && hi.subscriptCode.length() == 0) {
					if (objTmp.optInt("type") == 2) {
						hi.subscriptCode = "YG";
					} else if (hi.isHd == 1) {
						hi.subscriptCode = "LG";
					}
				}
				String browseEpisode = "";
				if (objTmp.has("browseEpisode")) {
					browseEpisode = objTmp
							.optString("browseEpisode");
				}

				// An item is not effective when episodeCount equals the metadata episode, when it
				// is a movie, or when the browsed episode equals the latest one; only the
				// remaining items look at effectiveTime.
				if (hi.episodeCount.equals(hi.latestEpisode)
						|| hi.contentType.equals("movie")) {
					hi.effective = false;
				} else if (browseEpisode.equals(hi.latestEpisode)) {
					hi.effective = false;
				} else {
					if (objTmp.has("effectiveTime")) {
						hi.effectiveTime = objTmp
								.optString("effectiveTime");
						if (hi.effectiveTime.length() > 0 && today != null) {
							try {
								effectiveTemp = parser.parse(hi.effectiveTime);
							} catch (ParseException e) {
								effectiveTemp = null;
							}

							if (effectiveTemp != null) {
								// Whole days since effectiveTime, truncated: 45 hours ago gives
								// 162000000 / 86400000 = 1, so effective; 31 days ago gives 31 and
								// is not; a time less than a day in the future truncates to 0 and
								// still counts. Outside 0..30, effective keeps the value the new
								// CollectItem starts with.
								long offtime = (today.getTime() - effectiveTemp
										.getTime())
										/ (1000 * 60 * 60 * 24);
								if (offtime >= 0 && offtime <= 30) {
									hi.effective = true;
								}
							}
						}
					}
				}
				hi.code = "";
				if (objTmp.has("code")) {
					hi.code = objTmp.optString("code");
				}
				
				sids.add(hi.sid);
				itemsBySid.put(hi.sid, hi);
			}

			// Server items are written first and the merge second, so for a sid present in both,
			// the cached item is the last one passed to storeHistory.
			restoreAll();	
			if(SyncAccountManager.getInstance().isDataMerged()){
				addChangedHistory();
			}
			finish(2);
		} catch (JSONException e) {
			finish(1);
			LogReporter.logError("accountlog", "HistoryParser  Exception " + e.toString());
		}
	}
}
