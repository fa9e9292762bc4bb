/*
 * Parses picture album JSON from key for one of two tasks chosen by setTaskType: task 0 caches
 * album pages by page number, and task 1 rebuilds one album list. setTaskType creates the needed
 * container lazily and must come before run; results are read through getPage, getAlbumList and
 * getTotalCount.
 */
package com.quadarix.h.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.MediaTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureAlbumParser extends ContentLoader {
	private String logTag = "PictureAlbumParser";
	/**
	 * Page number (boxed Integer) to that page's MediaTag list; getPage looks up with an int that
	 * boxes to the same key.
	 */
	private Map pageMap = null;
	private ArrayList albumList = null;
	
	private int taskType = 0;
	private int requestPage = 0;
	private int totalCount = 0;
	
	private void parsePictureAlbumPage() {
		try {
			JSONObject jsonObject = new JSONObject(this.key);
			int status = jsonObject.optInt("status");
			if (status >= 0) {
				// Taken from every response, including pages that are no longer requested.
				totalCount = jsonObject.optInt("count");
				int currentPage = jsonObject.optInt("currentPage");
				JSONArray jsonArray = jsonObject.optJSONArray("items");
				ArrayList list = new ArrayList();
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJsonObject = (JSONObject) jsonArray.opt(i);
					MediaTag mediaItem = new MediaTag();
					mediaItem.id = itemJsonObject.optString("Title");
					mediaItem.name = itemJsonObject.optString("Image");
					mediaItem.url = itemJsonObject.optString("key");
					mediaItem.image = "";					
					list.add(mediaItem);
				}
				
				// A later response for the same page replaces the cached list.
				pageMap.put(currentPage, list);
				
				// pages that are no longer requested are cached without notifying
				if (currentPage != requestPage) {
					LogReporter.logDebug(logTag, "parsePictureAlbumList not same " + "requestPage:" + requestPage + " backPage:" + currentPage);
				} else {
					postMessage(2);						
				}
			} else {
				postMessage(1);
			}
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parsePictureAlbumList error");
		}
	}
	
	/**
	 * Clears albumList and refills it from "items"."data"; without the list from setTaskType(1),
	 * the catch posts 1.
	 */
	private void parsePictureAlbumList() {
		try {
			JSONObject jsonObject = new JSONObject(this.key);
			int status = jsonObject.optInt("status");
			if (status >= 0) {			
				albumList.clear();
				
				JSONObject itemsJsonObject = jsonObject.optJSONObject("items");
				JSONArray dataJsonArray = itemsJsonObject.optJSONArray("data");
				
				for (int i = 0; i < dataJsonArray.length(); i++) {
					JSONObject itemJsonObject = (JSONObject) dataJsonArray.opt(i);
					MediaTag mediaItem = new MediaTag();
					mediaItem.id = itemJsonObject.optString("Title");
					mediaItem.name = itemJsonObject.optString("Image");
					mediaItem.url = "";
					mediaItem.image = itemJsonObject.optString("Intro");
					mediaItem.description = itemJsonObject.optString("Icon");
					albumList.add(mediaItem);
				}
				
				LogReporter.logDebug(logTag, "parsePictureAlbum size:" + albumList.size());
				postMessage(2);			
			} else {
				postMessage(1);
			}
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parsePictureAlbum error");
		}
	}	
	
	/**
	 * Clears only the container of the current task type, so switching type before reset leaves
	 * the other cache intact; requestPage and totalCount go back to 0.
	 */
	public void reset() {
		if (taskType == 0) {
			if (pageMap != null) {
				pageMap.clear();
			}
		} else if (taskType == 1) {
			if (albumList != null) {
				albumList.clear();
			}
		}
		
		requestPage = 0;
		totalCount = 0;
	}
	
	/**
	 * Existing containers are kept, so cached pages survive repeated calls.
	 */
	public void setTaskType(int type) {
		taskType = type;
		if (taskType == 0) {
			if (pageMap == null) {
				pageMap = new HashMap();
			}
		} else if (taskType == 1) {
			if (albumList == null) {
				albumList = new ArrayList();
			}
		}			
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	/**
	 * Must be set before the page response arrives; only a response whose "currentPage" equals it
	 * posts 2.
	 */
	public void setRequestPage(int page) {
		requestPage = page;
	}
	
	public ArrayList getAlbumList() {
		return albumList;
	}
	
	public ArrayList getPage(int page) {		
		if (pageMap != null) {
			return (ArrayList) pageMap.get(page);
		} else {
			return null;
		}
	}

	@Override
	public void run() {
		// Other task types do nothing and post no message.
		switch (taskType) {
		case 0:
			parsePictureAlbumPage();
			break;
		case 1:
			parsePictureAlbumList();
			break;
		default:
			break;
		}				
	}
}
