/*
 * Parses either a single World Cup date number or per-group team standings from the inherited key
 * JSON, choosing the branch by the mode set through setMode. run() dispatches, and each branch
 * posts 2 on success and 1 on a negative status or an exception. Standings build up in a map keyed
 * by group code that only clear() empties.
 */
package com.quadarix.h.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.CountryScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 世界杯日期、赛况数据解析
 * 
 */
public class WorldCupParser extends ContentLoader
{
	@Override
	public void run() 
	{
		switch(mode)
		{
		case DATE:
			parseWorldCupDate();
			break;
		case SCORE:
			parseScoreInfo();
			break;
		default:
			break;
		}
	}

	private void parseWorldCupDate() 
	{
		try 
		{
			JSONObject jso = new JSONObject(key);
			// A missing status reads as 0 and is accepted.
			if (jso.optInt("status") < 0)
				postMessage(1);
			else
			{
				// data is read as an int; if it is absent or not numeric, date becomes 0.
				date = jso.optInt("data");
				LogReporter.logDebug(tag, "parseWorldCupDate:" + date);
				postMessage(2);
			}
		}
		catch (Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parseWorldCupDate error");
		}
	}
	
	private void parseScoreInfo() 
	{
		// The map is made lazily and not cleared here, so groups from an earlier reply remain
		// unless clear() ran; a repeated code replaces its list.
		if (this.groupTeams == null)
			groupTeams = new HashMap();
		try 
		{
			JSONObject jso = new JSONObject(key);
			if (jso.optInt("status") >= 0)
			{
				JSONArray ja = jso.optJSONArray("group_team");
				// If group_team or a teams array is absent, length() throws on null and 1 is
				// posted, but groups stored before that point stay in the map.
				for (int i = 0; i < ja.length(); i++) 
				{
					JSONObject node = (JSONObject) ja.opt(i);
					String code = node.optString("code");
					JSONArray grp = node.optJSONArray("teams");
					ArrayList al = new ArrayList();
					for (int j = 0; j < grp.length(); j++)
					{
						node = (JSONObject) grp.opt(j);
						CountryScore cs = new CountryScore();
						// Only ranking is numeric; the other statistics keep the reply's string
						// form.
						cs.ranking = node.optInt("ranking");
						cs.screenings = node.optString("screenings");
						cs.win = node.optString("win");
						cs.flat = node.optString("flat");
						cs.loss = node.optString("loss");
						cs.goal = node.optString("goal");
						cs.fumble = node.optString("fumble");
						cs.netball = node.optString("netball");
						cs.score = node.optString("score");
						cs.teamCode = node.optString("teamCode");
						cs.team = node.optString("team");
						al.add(cs);
					}
					groupTeams.put(code, al);
					LogReporter.logDebug(tag, "code:" + code + ":" + al.size());
				}
				postMessage(2);
			}
			else
			{
				postMessage(1);
			}
		}
		catch (Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parseScoreInfo error");
		}
	}

	public int getDate()
	{
		return this.date;
	}
	
	//工作模式
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	//赛况
	public ArrayList getGroupTeams(String code) {
		// Null for an unknown code or before any standings parse has run.
		return (groupTeams != null) ? (ArrayList) groupTeams.get(code) : null;
	}
	
	//清理数据
	public void clear()
	{
		if (groupTeams != null)
			groupTeams.clear();
	}

	//工作模式
	private int mode = DATE;
	//世界杯日期
	private static final int DATE = 0;
	//世界杯赛况
	private static final int SCORE = 1;
	//日期
	private int date = 0;
	//赛况
	private Map groupTeams = null;
	//tag
	private String tag = "WorldCupParser";
}
