/*
 * Parses a collection response whose entries each hold a metadata array of programs, writes the
 * unfinished ones into AppConfig, and on merged accounts reconciles AppConfig's reserve index
 * against them. run builds CollectItems and keeps only those with a non-zero programStatus in sids
 * and itemsBySid; restoreItems then clears the data store and passes each kept item to
 * removeCollectItem. addCloudItems afterwards walks every cached list and splits entries missing
 * from the server set into newItems for "subject" content and newSids for the rest, passing each
 * to removeCollectItem as well.
 */
package com.quadarix.account.collect;

import android.text.TextUtils;

import com.quadarix.account2.SyncAccountManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalCollectParser extends ContentLoader {
	ArrayList<String> sids = new ArrayList<String>();
	HashMap<String, CollectItem> itemsBySid = new HashMap<String, CollectItem>();

	private ArrayList<String> newSids = new ArrayList<String>();
	private ArrayList<CollectItem> newItems = new ArrayList<CollectItem>();

	private void addCloudItems() {
		
		if(SyncAccountManager.getInstance().isDataMerged()){
			Map<String, ArrayList<CollectItem>> cached = 
			    	AppConfig.getInstance().getReserveInfo(true).idIndex;
			
			newItems.clear();
			newSids.clear();
			
		    // The same sid may appear under several keys of idIndex; each occurrence is added and
		    // passed on again.
		    for (String key : cached.keySet()) {
		    	ArrayList<CollectItem> itemList = cached.get(key);
				for (CollectItem ci : itemList) {
					if(ci.contentType.equals("subject")){
						if (itemsBySid.get(ci.sid) == null) {
							newItems.add(ci);
							AppConfig.getInstance().removeCollectItem(ci);
						}
					}
					else{
						if (itemsBySid.get(ci.sid) == null) {
							newSids.add(ci.sid);
							AppConfig.getInstance().removeCollectItem(ci);
						}
					}
				}
			}
		}
	}

	private void restoreItems() {
		AppConfig.getInstance().clearDataStore();
		for (String sid : sids) {
			CollectItem hi = itemsBySid.get(sid);
			if (hi != null) {
				AppConfig.getInstance().removeCollectItem(hi);
			}
		}
	}

	public ArrayList<String> getNewSids() {
		return newSids;
	}
	
	public ArrayList<CollectItem> getNewItems() {
		return newItems;
	}

	public void reset() {
		sids.clear();
		itemsBySid.clear();
		newItems.clear();
		newSids.clear();
	}
	
	@Override
	public void run() {
		if (TextUtils.isEmpty(key)) {
			finish(1);
			return;
		}
		try {	
			JSONObject obj = new JSONObject(key);
			SimpleDateFormat formattedTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");		
			// Unlike in the history parser, a failure here is not caught locally: the outer catch
			// reports finish(1) and nothing is stored.
			Date today = formattedTime.parse(CommonUtil.getCurrentTimeText());		
			JSONArray itemArr = obj
					.getJSONArray("data");
			sids.clear();
			itemsBySid.clear();

			for (int i = 0; i < itemArr.length(); i++) {
				JSONObject objTmp = (JSONObject) itemArr.opt(i);
				// The result is discarded, but getString throws when an entry has no contentType,
				// so such a response fails as a whole.
				objTmp.getString("contentType");

				JSONArray metaArr = objTmp
						.getJSONArray("metadata");
				
				// Metadata is walked from its last element to its first, so for a sid repeated
				// inside it the put below leaves the item from the lowest index in itemsBySid.
				for (int j = metaArr.length() - 1; j >= 0; j--) { 
					CollectItem ci = new CollectItem();
					JSONObject objInner = (JSONObject) metaArr.opt(j);				
					// isHd here and programStatus below are read with getInt; a missing value
					// throws and fails the parse.
					ci.isHd = objInner.getInt("isHd");
					ci.duration = objInner.optInt("duration");
					// duration arrives in minutes and is scaled to milliseconds only when
					// positive: 90 becomes 90 * 1000 * 60 = 5400000, while 0 or a negative value
					// stays as read.
					if (ci.duration > 0) {
						ci.duration = ci.duration * 1000 * 60;
					}
					ci.second = objInner.optInt("second");
					ci.episodeCount = objInner.optString("episodeCount");
					ci.episode = objInner.optString("episode");
					ci.historyEpisode = objInner.optString("historyEpisode");
					ci.linkData = objInner.optString("link_data");
					ci.sid = objInner.optString("sid");

					ci.episodeSid = "";
					ci.imgUrl = objInner.optString("icon1");
					ci.title = objInner.optString("title");
					
					ci.contentType = objInner.optString("contentType");
					
					ci.dateTime = "";
					ci.score = objInner.optString("score");
					ci.playOver = objInner.optBoolean("playOver");
					
					ci.subscriptCode = objInner.optString("subscriptCode");
					ci.subscriptUrl = objInner.optString("subscriptUrl");
					String browseEpisode = "";
					if (objInner.has("browseEpisode")) {
						browseEpisode = objInner.optString("browseEpisode");
					}			
					// type is read from the outer entry and no type key is required: optInt gives
					// 0 when it is absent, so then only isHd can produce "LG".
					if(ci.subscriptCode.length() == 0){
						if(objTmp.optInt("type") == 2){
							ci.subscriptCode = "YG";
						}
						else if(ci.isHd == 1){
							ci.subscriptCode = "LG";	
						}
					}
					
					ci.finished = false;
					int programStatus = objInner.getInt("programStatus");
					// programStatus 0 marks the item finished and keeps it out of sids and
					// itemsBySid, so restoreItems skips it and addCloudItems treats a cached copy
					// as unknown.
					if( programStatus == 0){
						ci.finished = true;
					}
					else{
						ci.code = "";
						if (objInner.has("code")) {
							ci.code = objInner.optString("code");
							
						}

						// Here the all-episodes test compares episodeCount with the item's own
						// episode field.
						if (ci.episodeCount.equals(ci.episode)
								|| ci.contentType.equals("movie")) {
							ci.effective = false;
						} else if (browseEpisode.equals(ci.episode)) {
							ci.effective = false;
						} else {
							if (objInner.has("effectiveTime")) {
								ci.effectiveTime = objInner
										.optString("effectiveTime");
								if (ci.effectiveTime.length() > 0 && today != null) {
									// An unparseable effectiveTime is not caught here and fails
									// the whole response; the day count truncates as in the
									// history parser: 10 days ago gives 10 and sets effective, 40
									// days gives 40 and leaves it unchanged.
									Date effectiveTemp = formattedTime.parse(ci.effectiveTime);
									long offtime = (today.getTime() - effectiveTemp.getTime())
											/ (1000 * 60 * 60 * 24);
									if (offtime >= 0 && offtime <= 30) {
										ci.effective = true;
										if(CommonUtil.isHotChannel(ci.code)){
											String code = ci.code;
										}
									}
								}
							}
						}
						
						sids.add(ci.sid);
						itemsBySid.put(ci.sid, ci);						
					}	
				}
			}
			restoreItems();
			if(SyncAccountManager.getInstance().isDataMerged()){
				addCloudItems();
			}		
			finish(2);
		} catch (Exception e) {
			finish(1);
			LogReporter.logError("accountlog", "NormalCollectParser  Exception " + e.toString());
		}
	}
}
