/*
 * Parses search-result pages from key and caches each ItemPage by its currentPage number. The
 * overall count and pageCount go into one shared GridPosition. When the response names a
 * searchKey, it must match the code and page given to setRequest, or the page is cached without a
 * message.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrievalListParser extends ContentLoader {
	private static RetrievalListParser instance = null;
	private String tag = "RetrivalListParser";
	private GridPosition totalInfo;
	private Map pagesByNumber;
	private String requestCode;
	private int requestPage;
	
	public static RetrievalListParser getInstance() {
		if(instance == null) instance = new RetrievalListParser();
		return instance;
	}
	
	public RetrievalListParser() {
		totalInfo = new GridPosition();
		pagesByNumber = new HashMap();
		requestCode = "";
		requestPage = 0;
	}
	
	public ItemPage getPage(int number)
	{
		return (ItemPage)pagesByNumber.get(number);
	}
	
	public void setRequest(String code,int page)
	{
		requestCode = code;
		requestPage = page;
	}
	
	public GridPosition getTotalInfo()
	{
		return totalInfo;
	}
	
	/**
	 * Clears the totals and the pages but keeps the request code and page.
	 */
	public void reset()
	{
		totalInfo.positionX = 0;
		totalInfo.positionY = 0;
		pagesByNumber.clear();
	}
	@Override
	public void run() {
		JSONObject data;
		try {
			data = new JSONObject(key);
			int status = data.getInt("status");
			ItemPage page = new ItemPage();
			String searchKey = "";
			if(status >= 0) {
				JSONArray items = data.getJSONArray("data");
				JSONObject mData = (JSONObject)items.opt(0);
				if(mData.has("searchKey")) searchKey = mData.optString("searchKey");
				page.total = mData.getInt("currentPage");
				// Page 1 starts a new result set, dropping earlier pages and replacing the totals.
				// Later pages only add to the cache.
				if(page.total == 1) {
					pagesByNumber.clear();
					totalInfo.positionX = mData.getInt("count");
					totalInfo.positionY = mData.getInt("pageCount");
				}
				
				page.items = new ArrayList();
				JSONArray programs = mData.getJSONArray("items");
				
				for(int i =0;i < programs.length();i++)
				{
					ProgramItem item = parseItem((JSONObject)programs.opt(i),"");
					page.items.add(item);
				}
			
				pagesByNumber.put(page.total, page);

				LogReporter.logDebug(tag, "curPageIndex:"+page.total+" listSize:"+page.items.size());

				// Without a searchKey the page is always treated as current, and 2 is posted.
				if(searchKey.length() > 0 && (requestCode.equals(searchKey) == false|| requestPage != page.total)) {
					LogReporter.logDebug(tag, "parse not current data:requestCode:"+requestCode+" requestPage:"+requestPage+" backCode:"+searchKey+" backPage:"+page.total);
					return;
				}
				else {
					postMessage(2);
					return;
				}
			}
			else {
				postMessage(1);
				return;
			}
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}
	}

}
