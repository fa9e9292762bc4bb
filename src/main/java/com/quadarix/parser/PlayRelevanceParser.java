/*
 * Singleton that builds one play list around a current program. run clears items and appends the
 * related entries under metadata key "1", then records their count. Next it appends the program
 * set with setProgram and the entries under key "2". Each entry copies a few JSON fields and takes
 * the source set with setSource. Outcomes are posted as 2 on success or 1 on a negative status or
 * parse failure.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayRelevanceParser extends ContentLoader {
	private static PlayRelevanceParser instance = null;

	private String tag = "PlayRelevanceParser";
	private ProgramItem program = null;
	private ArrayList items = new ArrayList();
	private int relatedCount = 0; //number of items placed before the current program
	private String source = ""; //source set on every parsed item
	
	public static PlayRelevanceParser getInstance() {
		if (PlayRelevanceParser.instance == null) {
			PlayRelevanceParser.instance = new PlayRelevanceParser();
		}
		return PlayRelevanceParser.instance;
	}
	
	private void parseItems(JSONObject relateArr, String type) {
		try {
			// A missing or malformed list is only logged: entries parsed before the failure stay,
			// and run still posts 2.
			JSONArray relatedItems = relateArr.getJSONArray(type);
			JSONObject relatedItem = null;
			ProgramItem programItem = null;

			for (int i = 0; i < relatedItems.length(); ++i) {
				relatedItem = (JSONObject) relatedItems.opt(i);
				programItem = new ProgramItem();
				programItem.title = relatedItem.optString("title");
				programItem.sid = relatedItem.optString("sid");
				programItem.duration = relatedItem.optInt("duration");
				programItem.icon = relatedItem.optString("icon");
				programItem.sourceLogo = relatedItem.optString("source_logo");
				programItem.source = source;
				items.add(programItem);
			}
		} catch (Exception e) {
			LogReporter.logDebug(tag, "parse RelevanceItem error");
		}
	}

	
	public void setProgram(ProgramItem program) {
		this.program = program;
	}
	
	/**
	 * Clears source and items but leaves program and relatedCount.
	 */
	public void reset() {
		source = "";
		items.clear();
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	public int getRelatedCount() {
		return this.relatedCount;
	}
	
	@Override
	public void run() {
		try {
			JSONObject result = new JSONObject(key);
			if(result.getInt("status")<0) {
				postMessage(1);
				return;
			}

			// Cleared only after the status check, so a rejected response keeps the previous list.
			items.clear();
			JSONObject metaArr = result.getJSONObject("metadata");
			parseItems(metaArr, "1");
			
			// relatedCount is the program's index in items; e.g. three entries under "1" give
			// relatedCount 3, the program at index 3, and "2" entries from index 4.
			this.relatedCount = items.size();
			// Added even when setProgram was never called, so that index then holds null.
			items.add(program);
			
			parseItems(metaArr, "2");
			LogReporter.logDebug(tag, "relevance size:" + items.size());
			postMessage(2);
		} catch (Exception e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parse playRelevance error");
		}
	}
}
