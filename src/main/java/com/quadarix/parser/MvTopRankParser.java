/*
 * Parses rank JSON from the inherited key in one of two modes chosen with setMode. Mode 0 builds a
 * list of years and a list of weeks for each year value. Mode 1 stores program items per page and,
 * from page 1, the totals in a GridPosition. setMode allocates the containers its mode needs, so
 * it must come before run, and setCode limits mode 0 to one rank code. Outcomes are posted as 2 on
 * success and 1 on a negative status or any exception.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MvTopRankParser extends ContentLoader {
	private String tag = "MVTopRankParser";
	/**
	 * 0 reads rank years and weeks, 1 reads a page of programs; other values make run do nothing.
	 */
	private int mode = 0;
	private String code = "";
	private ArrayList years = null;
	/**
	 * Keyed by a year's value string; each entry is the list of weeks parsed under that year.
	 */
	private Map weeksByYear = null;
	/**
	 * Keyed by the Integer currentPage; each entry holds that page's ProgramItems, refilled on
	 * every parse of the same page.
	 */
	private Map itemsByPage = null;
	/**
	 * Page totals: width gets the current page, positionX the count, positionY the pageCount.
	 */
	private GridPosition pageInfo = null;

	private void parseRankTime() {
		try {
			JSONObject result = new JSONObject(key);
			// check status,
			if (result.getInt("status") < 0) {
				postMessage(1);
				return;
			}

			// ignore a response that belongs to another rank code
			if(!code.equals(result.optString("code"))){
				// No message is posted for a foreign code, so the caller hears nothing from this
				// parse.
				return;
			}

			ShareInfo yearInfo = null;
			ShareInfo weekInfo = null;
			ArrayList weekItems = null;
			// Old data is cleared only after status and code pass, so a rejected response keeps
			// it; a missing years or week array then throws on length and posts 1 with the lists
			// already emptied.
			years.clear();
			weeksByYear.clear();
			JSONArray yearItems = result.optJSONArray("years");
			for (int i = 0; i < yearItems.length(); ++i) {
				JSONObject itemObj = yearItems.optJSONObject(i);
				yearInfo = new ShareInfo();
				yearInfo.title = itemObj.optString("name");
				yearInfo.value = itemObj.optString("year");
				years.add(yearInfo);
				
				// A fresh week list per year; if two years share a value, the later list replaces
				// the earlier in the map while both years stay in the list.
				weekItems =  new ArrayList();
				weeksByYear.put(yearInfo.value, weekItems);
				
				JSONArray weekSubObj = itemObj.optJSONArray("week");
				for (int j = 0; j < weekSubObj.length(); ++j) {
					JSONObject subObj = weekSubObj.optJSONObject(j);
					weekInfo = new ShareInfo();
					weekInfo.title = subObj.optString("name");
					weekInfo.value = subObj.optString("week");
					((ArrayList)weeksByYear.get(yearInfo.value)).add(weekInfo);
				}
			}
			
			LogReporter.logDebug(tag, "parseRankTime yearSize:" + years.size());
			postMessage(2);
		} catch (Exception e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parseRankTime error");
		}
	}

	private void parseRankProgramList() {
		try {
			JSONObject result = new JSONObject(key);

			// check status,
			if (result.getInt("status") < 0) {
				postMessage(1);
				return;
			}

			ProgramItem programItem = null;
			JSONObject pageBody = null;
			JSONArray pageArray = null;
			ArrayList programItems = null;
			
			pageArray = result.optJSONArray("data");
			// only the first page object is read
			if (pageArray.length() > 0) {
				pageBody = pageArray.optJSONObject(0);
				// A missing currentPage gives 0, so its items are stored under page 0.
				int page = pageBody.optInt("currentPage");
				// Totals come only from page 1, so loading later pages keeps them; e.g.
				// currentPage 1, count 45, pageCount 3 sets width 1, positionX 45, positionY 3.
				if (page == 1) {
					pageInfo.width = page;
					pageInfo.positionX = pageBody.optInt("count");
					pageInfo.positionY = pageBody.optInt("pageCount");
				}
				
				// The list is created once per page and cleared before refill, so a caller holding
				// it from getPageItems sees the new contents.
				if (itemsByPage.get(page) == null) {
					programItems = new ArrayList();
					itemsByPage.put(page, programItems);
				}
				
				((ArrayList)itemsByPage.get(page)).clear();
				
				JSONArray items = pageBody.optJSONArray("items");
				for (int j = 0; j < items.length(); ++j) {
					JSONObject item = items.optJSONObject(j);
					programItem = parseItem(item, "");
					((ArrayList)itemsByPage.get(page)).add(programItem);
				}
			}

			postMessage(2);
		} catch (Exception e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parseRankProgramList error");
		}
	}

	/**
	 * Empties the data but keeps the containers, so a later run works without another setMode;
	 * weeksByYear is cleared whenever years exists, since setMode 0 creates both.
	 */
	public void reset() {
		if (years != null) {
			years.clear();
			weeksByYear.clear();
		}

		if (itemsByPage != null) {
			itemsByPage.clear();
		}

		if (pageInfo != null) {
			pageInfo.positionX = pageInfo.positionY = pageInfo.width = 0;
		}
	}
	
	/**
	 * Containers are allocated lazily and never dropped, so switching modes keeps the other mode's
	 * data.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		
		switch (this.mode) {
		case 0:
			if (years == null) {
				years = new ArrayList();
			}
			
			if (weeksByYear == null) {
				weeksByYear = new HashMap();
			}
			break;
		case 1:
			if (itemsByPage == null) {
				itemsByPage = new HashMap();
			}
			
			if (pageInfo == null) {
				pageInfo = new GridPosition();
			}
			break;
		}
	}
	
	public ArrayList getYears() {
		return this.years;
	}

	/**
	 * Null before setMode(1) or for a page not yet parsed; page is autoboxed to match the Integer
	 * keys.
	 */
	public ArrayList getPageItems(int page) {
		return (itemsByPage != null) ? (ArrayList)itemsByPage.get(page) : null;
	}

	public ArrayList getWeeks(String year) {
		return (weeksByYear != null) ? (ArrayList)weeksByYear.get(year) : null;
	}
	
	public GridPosition getPageInfo() {
		return this.pageInfo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void run() {
		switch (mode) {
		case 0:
			parseRankTime();
			break;
		case 1:
			parseRankProgramList();
			break;
		}
	}
}
