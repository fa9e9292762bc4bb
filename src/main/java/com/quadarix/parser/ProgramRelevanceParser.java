/*
 * Parses a relevance response in key into a flat list of ProgramItem and posts 2 on success or 1
 * on a bad status or parse error. The previous list is replaced only when status is non-negative.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramRelevanceParser extends ContentLoader {
	private static ProgramRelevanceParser instance = null;
	
	private String tag = "ProgramRelevanceParser";
	private ArrayList programs;
	private boolean flatItems;
	
	public static ProgramRelevanceParser getInstance() {
		if(instance == null) instance = new ProgramRelevanceParser();
		return instance;
	}
	
	public ProgramRelevanceParser() {
		programs = new ArrayList();
		flatItems = false;
	}
	
	public void clearPrograms()
	{
		programs.clear();
	}
	
	/**
	 * Returns the list this parser itself holds, so its contents change on the next successful run
	 * or on clearPrograms.
	 */
	public ArrayList getPrograms()
	{
		return programs;
	}

	public void enableFlatItems()
	{
		flatItems = true;
	}
	@Override
	public void run() {
		JSONObject data;
		try {
			data = new JSONObject(key);
			int status = data.getInt("status");
			if(status >= 0) {
				JSONArray items;
				programs.clear();
				// With flatItems set, the items array sits at the top level; otherwise it sits
				// under data.
				if(flatItems)items = data.getJSONArray("items");
				else items = data.getJSONObject("data").getJSONArray("items");
				
				for(int i =0;i < items.length();i++) {
					ProgramItem program = parseItem((JSONObject)items.opt(i),"");
					programs.add(program);
				}
				LogReporter.logDebug(tag, "programSize:"+programs.size());
				postMessage(2);
				return;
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
