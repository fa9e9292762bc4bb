/*
 * Parses a ranking JSON reply from the inherited key into one of three holders selected by mode: a
 * team list of VersionInfo, a driver list of ProgramInfo, or a map from Type to lists of
 * RecordInfo. Calls must go setMode then run(), since setMode allocates the holder that the parser
 * clears. Without it the clear throws, the exception is caught and 1 is posted. Each parser posts
 * 2 on success and 1 on a negative status or any failure. reset() clears only the current mode's
 * holder and returns to CAR_TEAM.
 */
package com.quadarix.h.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramInfo;
import com.quadarix.model.RecordInfo;
import com.quadarix.model.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 排名信息解析
 * 
 */
public class SportRankParser extends ContentLoader
{
	public void reset() 
	{
		switch(mode)
		{
		case CAR_TEAM:
			if (this.carTeamRanks != null)
				carTeamRanks.clear();
			break;
		case CAR_DRIVER:
			if (this.driverRanks != null)
				driverRanks.clear();
			break;
		case TENNIS:
			if (this.tennisPlayerRanks != null)
				tennisPlayerRanks.clear();
			break;
		default:
			break;
		}
		mode = CAR_TEAM;
	}

	@Override
	public void run() 
	{
		switch(mode)
		{
		case CAR_TEAM:
			parseCarTeamRank();
			break;
		case CAR_DRIVER:
			parseDriverRank();
			break;
		case TENNIS:
			parseTennisPlayerRank();
			break;
		default:
			break;
		}
	}

	private void parseCarTeamRank() 
	{
		try 
		{
			JSONObject jso = new JSONObject(key);
			// A missing status reads as 0 and passes; only negative values are errors.
			if (jso.optInt("status") >= 0)
			{
				// Clearing comes first, so if items is missing the earlier team rankings are gone,
				// not kept, while 1 is posted.
				carTeamRanks.clear();
				JSONArray ja = jso.optJSONArray("items");
				for (int i = 0; i < ja.length(); i++) 
				{
					JSONObject node = (JSONObject) ja.opt(i);
					VersionInfo vi = new VersionInfo();
					// Rank becomes 0 when absent or not numeric; the Engine field is stored in
					// competition.
					vi.rank = node.optInt("Rank");
					vi.score = node.optString("Score");
					vi.team = node.optString("Team");
					vi.competition = node.optString("Engine");
					carTeamRanks.add(vi);
				}
				LogReporter.logDebug(tag, "parseCarTeamRank size:" + carTeamRanks.size());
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
			LogReporter.logDebug(tag, "parseCarTeamRank error");
		}
	}
	
	private void parseDriverRank() 
	{
		try 
		{
			JSONObject jso = new JSONObject(key);
			if (jso.optInt("status") >= 0)
			{
				driverRanks.clear();
				JSONArray ja = jso.optJSONArray("items");
				for (int i = 0; i < ja.length(); i++) 
				{
					JSONObject node = (JSONObject) ja.opt(i);
					ProgramInfo pi = new ProgramInfo();
					// Driver entries map Title to name and Country to nation; absent strings
					// become empty.
					pi.ranking = node.optInt("Rank");
					pi.score = node.optString("Score");
					pi.team = node.optString("Team");
					pi.tire = node.optString("Tire");
					pi.name = node.optString("Title");
					pi.nation = node.optString("Country");
					driverRanks.add(pi);
				}
				LogReporter.logDebug(tag, "parseDriverRank size:" + driverRanks.size());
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
			LogReporter.logDebug(tag, "parseDriverRank error");
		}
	}
	
	private void parseTennisPlayerRank() 
	{
		try 
		{
			JSONObject jso = new JSONObject(key);
			if (jso.optInt("status") >= 0)
			{
				tennisPlayerRanks.clear();
				JSONArray ja = jso.optJSONArray("items");
				for (int i = 0; i < ja.length(); i++) 
				{
					JSONObject node = (JSONObject) ja.opt(i);
					RecordInfo ri = new RecordInfo();
					
					// Entries are grouped by Type; items without it fall under the empty-string
					// key, and each group keeps the reply's order.
					String type = node.optString("Type");
					if (!tennisPlayerRanks.containsKey(type))
					{
						ArrayList<RecordInfo> aList = new ArrayList<RecordInfo>();
						tennisPlayerRanks.put(type, aList);
					}
					
					ri.ranking = node.optInt("Rank");
					ri.score = node.optString("Score");
					ri.name = node.optString("Title");
					ri.nation = node.optString("Country");
					((ArrayList<RecordInfo>)tennisPlayerRanks.get(type)).add(ri);
				}
				// Logs the number of type groups, not the number of players.
				LogReporter.logDebug(tag, "parseTennisPlayerRank size:" + tennisPlayerRanks.size());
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
			LogReporter.logDebug(tag, "parseTennisPlayerRank error");
		}
	}

	//F1赛车积分排名
	public ArrayList getCarTeamRanks() {
		return this.carTeamRanks;
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
		// A holder created once is reused; changing mode does not clear or drop the others.
		switch(mode)
		{
		case CAR_TEAM:
			if (this.carTeamRanks == null)
				carTeamRanks = new ArrayList();
			break;
		case CAR_DRIVER:
			if (this.driverRanks == null)
				driverRanks = new ArrayList();
			break;
		case TENNIS:
			if (this.tennisPlayerRanks == null)
				tennisPlayerRanks = new HashMap<String, ArrayList<RecordInfo>>();
			break;
		default:
			break;
		}
	}
	
	//车手
	
	public ArrayList getDriverRanks() {
		return this.driverRanks;
	}
	
	//网球排行
	public ArrayList getTennisPlayerRanks(String type) 
	{
		// Returns null for an unknown type or when the map was never created; the list returned is
		// the live one stored in the map.
		return (tennisPlayerRanks != null) ? (ArrayList) tennisPlayerRanks.get(type) : null;
	}


	//工作模式
	private int mode = CAR_TEAM;
	//F1车队排名
	private static final int CAR_TEAM = 0;
	//车手
	private static final int CAR_DRIVER = 1;
	//网球
	private static final int TENNIS = 2;
	//tag
	private String tag = "SportRankParser";
	//F1
	private ArrayList carTeamRanks = null;
	private ArrayList driverRanks = null;
	//网球
	private Map tennisPlayerRanks = null;
}
