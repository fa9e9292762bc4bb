/*
 * Parses two kinds of responses chosen by the constructor's request type: 0 is a tag list written
 * into AppConfig and merged with cached tags, 1 is one page of program items kept in memory by
 * page index. run dispatches on requestType, and any other value does nothing. Page parsing and
 * clearState share pageState: 0 idle, 1 parsing, 2 a clear requested during parsing, which
 * parseProgramPage carries out before returning. setRequestPage should be called before a page is
 * parsed so the reply can be matched with the page the caller asked for.
 */
package com.quadarix.account.collect;

import com.quadarix.account.LoginInfo;
import com.quadarix.account2.SyncAccountManager;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramTagParser extends ContentLoader{
	private String logTag = "AccountProgTagParser";
	private int requestType = 0;
	private int requestPage = 0;
	private int pageState = 0;
	/**
	 * Never changed in this class, so the page-index check below always runs.
	 */
	private boolean checkPageIndex = true;
	ArrayList<LoginInfo> tagList = new ArrayList<LoginInfo>();
	Map<Integer, ArrayList<ProgramItem>> pagesByIndex = new HashMap<Integer, ArrayList<ProgramItem>>();
	/**
	 * Holds the metadata of the last parsed page; the same object is refilled, so a reference
	 * taken from getPageInfo sees each new page.
	 */
	private GridPosition pageInfo = new GridPosition();
	
	ArrayList<String> tagNames = new ArrayList<String>();
	HashMap<String, LoginInfo> tagsByName = new HashMap<String, LoginInfo>();
	private ArrayList<LoginInfo> newTags = new ArrayList<LoginInfo>();
	
	public ProgramTagParser(int reqType){
		requestType = reqType;
	}
	
	private void parseTags(){
		try {
			JSONObject tagsObj = new JSONObject(key);
			int status = tagsObj.optInt("status");
			// A negative status reports finish(1) without touching the existing tag lists.
			if (status < 0) {
				finish(1);
				return;
			}
			JSONArray tagsArray = tagsObj.getJSONArray("data");
			// tagList, tagNames and tagsByName are rebuilt per response.
			tagList.clear();
			tagNames.clear();
			tagsByName.clear();
			for (int i = 0; i < tagsArray.length(); i++) {
				JSONObject cateObj = tagsArray.getJSONObject(i);
				LoginInfo tag = new LoginInfo();
				// Tags are stored as LoginInfo: the tag name goes into token, updateTime into
				// refreshToken, and valid is true only for updateState 1. A repeated tag name
				// appears twice in tagNames but maps to its last entry.
				tag.token = cateObj.optString("tag");
				tag.refreshToken = cateObj.optString("updateTime");
				tag.valid = (cateObj.optInt("updateState") == 1);
				tagList.add(tag);
				tagNames.add(tag.token);
				tagsByName.put(tag.token, tag);
			}
			
			syncTags();
			if(SyncAccountManager.getInstance().isDataMerged()){
				addNewTags();
			}	
			finish(2);
		} catch (Exception e) {
			finish(1);
			LogReporter.logError("accountlog", "parseProgramTag  Exception " + e.toString());
		}
	}
	
	
	private void parseProgramPage(){
		try {
			// Set first so that a clearState call during parsing only marks pageState 2 instead of
			// wiping pagesByIndex underneath.
			pageState = 1;
			JSONObject dataObj = new JSONObject(key);
			int status = dataObj.getInt("status");
			if (status < 0) {
				pageState = 0;
				finish(1);
				return;
			}
			JSONArray dataArray = dataObj.getJSONArray("data");
			// An empty data array is reported as success with no page stored.
			if (dataArray.length() == 0) {
				pageState = 0;
				finish(2);
				return;
			}
			JSONObject pageDataObj = (JSONObject) dataArray.opt(0);
			// pageCount goes to positionY, count to positionX, subTime to height and tagImg to
			// name.
			pageInfo.positionY = pageDataObj.optInt("pageCount");
			pageInfo.positionX = pageDataObj.optInt("count");
			pageInfo.currentPage = pageDataObj.optInt("currentPage");
			pageInfo.height = pageDataObj.optInt("subTime");
			pageInfo.name = pageDataObj.optString("tagImg");
			int curPageIndex = pageInfo.currentPage;

			// A page without an items array gives null here, and the loop's length() call then
			// lands in the catch block.
			JSONArray dataItems = pageDataObj.optJSONArray("items");
			
			ArrayList<ProgramItem> pageItems = new ArrayList<ProgramItem>();
			for (int i = 0; i < dataItems.length(); i++) {
				JSONObject son = dataItems.optJSONObject(i);
			    ProgramItem item = parseItem(son, "");
			    // When present, item_publishTime replaces the updateTime that parseItem produced.
			    if(son.has("item_publishTime")){
					item.updateTime = son.optString("item_publishTime");
				}
				       
			    pageItems.add(item);
			}
			// The page is cached under the index the server reports even when it is not the
			// requested one, so getPage can still return it later.
			pagesByIndex.put(Integer.valueOf(curPageIndex), pageItems);
		    LogReporter.logDebug(logTag, "curPageIndex:"+curPageIndex+" listSize:"+pageItems.size());
	        if(checkPageIndex){
	        	// A reply for another page ends without any finish call, so the caller receives no
	        	// result for it; a pending clear is still carried out.
	        	if(requestPage != curPageIndex){
					LogReporter.logDebug(logTag, "parse not current data:requestPage:"+requestPage+
							" currentPage:"+curPageIndex);
	        		boolean clearPending = (pageState == 2);
	        		pageState = 0;
	        		if(clearPending){
	        			clearState();
	        		}
	        		return;
	        	}
	        }	
			
	        // a clear requested while parsing is carried out now
	        if(pageState == 2){
				// After a deferred clear no finish is reported.
				pageState = 0;
				clearState();	        	
	        }
			else{
				pageState = 0;
				finish(2);
			}		
		}
		catch (Exception e) {			
			// pageState is reset before clearState so the clear is applied at once instead of
			// being deferred again.
			boolean clearPending = (pageState == 2);
			pageState = 0;
			if(clearPending){
				clearState();
			}
			finish(1);
			LogReporter.logDebug(logTag, "parseProgramList error");
		}	
	}

	private void syncTags() {
		AppConfig.getInstance().syncAccount(false);
		for (String tag : tagNames) {
			LoginInfo tt = tagsByName.get(tag);
			if (tt != null) {
				AppConfig.getInstance().addReserveItem(tt, false);
			}
		}
	}
	
	private void addNewTags() {
		newTags.clear();
		// Runs after syncTags, so cached tags whose names the server did not send are collected
		// and passed to addReserveItem after the server tags.
		ArrayList<LoginInfo> cached = AppConfig.getInstance().getHistoryList(true);
		for (LoginInfo al : cached) {
			if (tagsByName.get(al.token) == null) {
				newTags.add(al);
				AppConfig.getInstance().addReserveItem(al, false);
			}
		}
	}

	public ArrayList<LoginInfo> getNewTags() {
		return newTags;
	}
	
	public ArrayList<ProgramItem> getPage(int pageIndex){
		// Returns null for any index that has not been parsed or was cleared.
		ArrayList<ProgramItem> page = pagesByIndex.containsKey(Integer.valueOf(pageIndex)) ?
				pagesByIndex.get(Integer.valueOf(pageIndex)) : null;
	    return page;	
	}
	
	public GridPosition getPageInfo(){
		return pageInfo;
	}
	
	public void setRequestPage(int page){
		requestPage = page;
	}
	
	public void clearState(){
		// While a page is parsing, the clear is only recorded; parseProgramPage performs it once
		// it is done with pagesByIndex.
		if(pageState != 0){
		    pageState = 2;
		}
		else{
			pageState = 0;
			tagList.clear();
			pagesByIndex.clear();	
			
			tagNames.clear();
			tagsByName.clear();
			newTags.clear();	
		}
	}
	
	@Override
	public void run() {
		switch(requestType){
		 case 0:
			 parseTags();
			 break;
		 case 1:
			 parseProgramPage();
			 break;
		 default:
			 break;
		}
	}
}
