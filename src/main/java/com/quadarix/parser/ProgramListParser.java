/*
 * Parses paged program-list JSON held in key into ItemPage objects. The pages are cached by
 * channel code and page number, and totals are cached per code. It posts 2 through postMessage
 * when it finishes, or 1 on a bad status or a parse error. Callers set the expected code and page
 * with setRequest. While checkCurrent is on, a response for any other code or page is cached but
 * posts nothing. The state field holds idle (0), parsing (1) or reset-requested-during-parse (2),
 * so a reset never clears the maps while a parse is running.
 */
package com.quadarix.parser;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListParser extends ContentLoader {
	private static ProgramListParser instance = null;
	private String tag = "ProgramListParser";
	private Map pagesByCode;
	private Map totalInfoByCode;
	private Map pendingItemsByCode;
	private String requestCode;
	private int requestPage;
	private boolean checkCurrent;
	private DataManager dataManager;
	private Map shownCodesByCode;
	private int state;
	private String forcedContentType;
	private int mode;
	private int forcedType;
	
	public static ProgramListParser getInstance() {
		if(instance == null) instance = new ProgramListParser();
		return instance;
	}
	
	/**
	 * Makes sure a pending list exists for code, then fills it and the returned code list with at
	 * most six entries. Leading play items come first, then collected episodes whose codes are not
	 * yet taken. For example, four play items plus episodes A (already taken), B, C and D give six
	 * codes: the four, then B and C. setDataManager must have been called first.
	 */
	private ArrayList collectTopItems(String code)
	{
		ArrayList shwonCodes = new ArrayList();
		if(pendingItemsByCode.get(code) == null) {
			ArrayList items = new ArrayList();
			pendingItemsByCode.put(code, items);
		}
		
		if(dataManager.isCollectLoaded()) {
			ArrayList items = dataManager.getPlayItems(code);
			if(items != null && items.size() > 0) {
				int mSize = items.size() > 6?6:items.size();
				((List)pendingItemsByCode.get(code)).addAll(items.subList(0, mSize));
				for(int i = 0;i < items.size();i++)
				{
					shwonCodes.add(((ProgramItem)items.get(i)).code);
					if(shwonCodes.size() == 6) break;
				}
				if(shwonCodes.size() == 6) return shwonCodes;
			}
			
		}
		if(dataManager.isEpisodeHistoryLoaded()) {
			ArrayList items = dataManager.getCollectEpisodes(code);
			if(items != null) {
				for(int i = 0;i < items.size();i++)
				{
					if(shwonCodes.contains(((ProgramItem)items.get(i)).code) == false) {
						shwonCodes.add(((ProgramItem)items.get(i)).code);
						((List)pendingItemsByCode.get(code)).add(((ProgramItem)items.get(i)));
						if(shwonCodes.size() == 6) break;
					}
				}
				if(shwonCodes.size() == 6) return shwonCodes;
			}
		}
		
		return shwonCodes;
	}
	
	public ProgramListParser() {
		pagesByCode = new HashMap();
		totalInfoByCode = new HashMap();
		pendingItemsByCode = new HashMap();
		requestCode = "";
		requestPage = 0;
		checkCurrent = true;
		dataManager = null;
		shownCodesByCode = new HashMap();
		state = 0;
		forcedContentType = "sports";
		mode = 0;
		forcedType = 0;
	}

	public void setForcedType(int forcedType) {
		this.forcedType = forcedType;
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}
	
	public void setRequest(String code,int index)
	{
		requestCode = code;
		requestPage = index;
	}
	
	public GridPosition getTotalInfo(String code)
	{
		if(totalInfoByCode.get(code) != null) {
			return (GridPosition)totalInfoByCode.get(code);
		}
		return null;
	}
	
	public ItemPage getPage(String code,int index)
	{
		if(pagesByCode.get(code) != null) {
			return (ItemPage)((Map)pagesByCode.get(code)).get(index);
		}
		return null;
	}
	
	public String getRequestCode() {
		return requestCode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public void disableCheckCurrent()
	{
		checkCurrent = false;
	}
	
	
	public void setForcedContentType(String type)
	{
		forcedContentType = type;
	}
	
	/**
	 * While a parse runs, this only sets state to 2, and finishParse or the end of run performs
	 * the clear later. Called while idle, it clears all cached pages, totals, pending items and
	 * the request.
	 */
	public void reset()
	{
		if(state != 0) {
			state = 2;
		}
		else {
			state = 0;
			totalInfoByCode.clear();
			pagesByCode.clear();
			pendingItemsByCode.clear();
			shownCodesByCode.clear();
			requestCode = "";
			requestPage = 0;
			forcedType = 0;
		}
	}
	/**
	 * Returns to idle and replays any reset that arrived during the parse.
	 */
	private void finishParse()
	{
		boolean resetPending = state == 2;
		state = 0;
		if(resetPending) reset();
	}
	@Override
	public void run() {
		try {
			state = 1;
			JSONObject data = new JSONObject(key);
			ItemPage page = new ItemPage();

			int status = data.getInt("status");
			if(status < 0) {
				finishParse();
				postMessage(1);
				return;
			}
			JSONArray items = data.getJSONArray("data");
			if(items.length() == 0) {
				state = 0;
				postMessage(2);
				return;
			}
			JSONObject mData = (JSONObject)items.opt(0);
			String code = mData.getString("code");
			String contentType = mData.getString("contentType");
			int listSize = mData.optInt("pageSize");

			// The currentPage value doubles as the key under which this page is cached.
			page.total = mData.getInt("currentPage");
			if(mode == 1) {
				contentType = forcedContentType;
			}
			// Only page one of a hot channel seeds the top items. Their codes are kept so that
			// server items with the same codes are dropped.
			if(CommonUtil.isHotChannel(code) && page.total == 1)
			{
				ArrayList codes = collectTopItems(code);
				shownCodesByCode.put(code, codes);
			}

			// count and pageCount come from the first response for a code. Later pages only update
			// width to the latest page number.
			if(totalInfoByCode.get(code) == null) {
				GridPosition info = new GridPosition();
				info.positionX = mData.getInt("count");
				info.positionY = mData.getInt("pageCount");
				info.width = page.total;
				LogReporter.logDebug(tag, "codeString:"+code+" totalInfo.count:"+info.positionX+" totalInfo.pageCount:"+info.positionY);
				totalInfoByCode.put(code, info);
			}
			else {
				((GridPosition)totalInfoByCode.get(code)).width = page.total;
			}

			page.items = new ArrayList();
			JSONArray programs = mData.getJSONArray("items");
			// Pending items, either the seeded top items or the overflow from the previous page,
			// go first. Parsed items then fill the page up to pageSize, and the rest carry over.
			// Example: pageSize 20, six seeded items and 20 new unique items give a page of 6 +
			// 14, with six items waiting for page two.
			if(CommonUtil.isHotChannel(code) && pendingItemsByCode.containsKey(code) && ((List)pendingItemsByCode.get(code)).size() > 0)
			{
				page.items.addAll(((List)pendingItemsByCode.get(code)));
				((List)pendingItemsByCode.get(code)).clear();
					for(int i =0;i < programs.length();i++)
					{
						ProgramItem item = parseItem((JSONObject)programs.opt(i),contentType);
						if(shownCodesByCode.get(code) == null || ((ArrayList)shownCodesByCode.get(code)).contains(item.code) == false) {
							if(page.items.size() < listSize)page.items.add(item);
							else ((List)pendingItemsByCode.get(code)).add(item);
						}
					}
				}
			else {
				for(int i =0;i < programs.length();i++)
				{
					ProgramItem item = parseItem((JSONObject)programs.opt(i),contentType);
					if(forcedType != 0)item.forcedType = forcedType;
					page.items.add(item);
				}
			}
			
			if(pagesByCode.get(code) == null) {
				Map mMap = new HashMap();
				mMap.put(page.total, page);
				pagesByCode.put(code, mMap);
			}
			else {
				((Map)pagesByCode.get(code)).put(page.total, page);
			}
			LogReporter.logDebug(tag, "curPageIndex:"+page.total+" listSize:"+page.items.size());
			
			// Mode 2 skips recording. Mode 1 replaced contentType earlier, which also changes the
			// event name.
			if(mode != 2)
			 recordEvent("programList_"+contentType+"_"+code+"_"+page.total, key);
			// A stale response stays cached for getPage but ends without a message.
			if(checkCurrent && (requestCode.equals(code) == false|| requestPage != page.total)) {
				LogReporter.logDebug(tag, "parse not current data:requestCode:"+requestCode+" requestPage:"+requestPage+" backCode:"+code+" backPage:"+page.total);
				finishParse();
				return;
			}
			// A reset requested during this parse clears everything, including the page just
			// stored, and no message is posted.
			if(state == 2) {
				state = 0;
				reset();
			}
			else {
				state = 0;
				postMessage(2);
			}
		} catch (JSONException e) {
			finishParse();
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}
	}
}
