/*
 * Parses JSON responses held in the inherited key field into live-TV channel groups, multi-day
 * playbills, current-program summaries, first-day playbills per sid, or a kids channel list, and
 * keeps the results in fields that callers read through getters. setParseType picks which parser
 * run executes, so it must be called before run; type 4 also creates the kids list that
 * parseKidChannels fills. Each parser posts 1 when status is negative or a JSONException is
 * thrown, and 2 after a successful parse; the playbill and program parsers also post 1 when their
 * expected array is empty. The favorite group is built from the AppSettings collect list and sits
 * at index 0 of channelGroups and groupNames, and updateFavorite and setFavorites keep it in step
 * with favoriteSids.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.DayPlaybill;
import com.quadarix.model.CustomChannelView;
import com.quadarix.model.LinkInfo;
import com.quadarix.model.Section;
import com.quadarix.model.SourceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelParser extends ContentLoader {

	private String tag = "LiveChannelParser";
	/**
	 * Holds Section objects; after parseChannelList the favorite group is at index 0, followed by
	 * the response groups in response order.
	 */
	private ArrayList channelGroups = new ArrayList(); //频道组列表，包含常用组和一般分组
	private Map stationSids = new HashMap(); //频道名与sid对应表
	/**
	 * Index i here must match index i of channelGroups, because the favorite group is located by
	 * indexOf on its title and that index is then used in channelGroups.
	 */
	private ArrayList groupNames = new ArrayList(); //频道组名（与channelGroups对应）
	/**
	 * Keys are sids; each value is an ArrayList of DayPlaybill, one per playDate.
	 */
	private Map playbillsBySid = new HashMap(); //节目单包含多天数据
	/**
	 * Keyed by channelCode. SourceInfo fields are reused: name and url hold beginTime and endTime,
	 * sid holds the title, and title, imageUrl and description hold the next program's title,
	 * begin time and end time.
	 */
	private Map currentPrograms = new HashMap(); //当前节目表
	/**
	 * 0 channel list, 1 multi-day playbill, 2 current programs, 3 first-day playbills, 4 kids
	 * channels; any other value only logs in run.
	 */
	private int parseType = 0;
	private Map channelIndex = new HashMap();
	private Map sidPlaybills = new HashMap(); //按sid存放的第一天节目单
	/**
	 * Sids of favorite channels, in the same order as the favorite Section's items, so one index
	 * addresses both lists.
	 */
	private ArrayList favoriteSids = new ArrayList();
	private String favoriteGroupName = "我的频道";
	private String favoriteGroupCode = "collect";
	/**
	 * Stays null until setParseType(4) is called.
	 */
	private ArrayList kidChannels = null; //儿童频道列表

	public ArrayList getChannelGroups() {
		return channelGroups;
	}
	
	public void setParseType(int type) {
		parseType = type;
		switch (type) {
			case 4:
				// Created once and reused, so switching to another type and back keeps the same
				// list object.
				if(kidChannels == null)
				{
					kidChannels = new ArrayList();
				}
				break;
		}
	}
	
	private void parseChannelList()
	{
		try
		{
			JSONObject prefJson = new JSONObject(key);
			Section livePerfGroup = new Section();
			if(prefJson.getInt("status")<0)
			{
				postMessage(1);
			}
			else
			{
				// These lists are cleared only after the status check passes; a JSONException
				// later leaves them holding the groups parsed so far.
				channelGroups.clear();
				groupNames.clear();
				stationSids.clear();
				favoriteSids.clear();
				//生成“我的频道”分组信息
				livePerfGroup.title = favoriteGroupName;
				livePerfGroup.url = favoriteGroupCode;
				livePerfGroup.items = new ArrayList();
				// Membership in this list decides which channels join the favorite group; a
				// channel whose sid appears in two response groups is added to the favorites
				// twice.
				ArrayList collectList = AppSettings.getInstance().getCollectListByFlag(false);
				JSONArray groupArray = prefJson.getJSONArray("ChannelGroupList");
				for(int i=0;i<groupArray.length();i++)
				{
					JSONObject itemJson = (JSONObject)groupArray.opt(i);
					Section list = new Section();
					list.title = itemJson.getString("name");
					list.url = itemJson.getString("code");
					list.items = new ArrayList();
					final JSONArray channelArray = itemJson.getJSONArray("channelList");
					
					groupNames.add(list.title);
					//添加频道信息
					for (int j=0;j<channelArray.length();j++)
					{
						final JSONObject childJson = (JSONObject)channelArray.opt(j);
						ChannelInfo item = new ChannelInfo();
						item.number = childJson.getInt("index");
						item.lookBack = false;
						// Only a value of exactly 1 enables look-back; any other number leaves it
						// false.
						if(childJson.getInt("isLookBack")==1)
						{
							item.lookBack = true;
						}
						item.positionCode = childJson.getString("positionCode");
						item.sid = childJson.getString("sid");
						item.name = childJson.getString("station");
						item.stationCode = childJson.getString("stationCode");
						item.logo = childJson.getString("logo");
						item.icon1 = childJson.getString("icon1");
						item.areaCode = childJson.getString("areaCode");
						// type is optional; when it is absent, the ChannelInfo keeps its default
						// value.
						if(childJson.has("type"))
						{
							item.type = childJson.getInt("type");
						}
						item.sources = new ArrayList();
						JSONArray streamingArray = childJson.getJSONArray("streamings");
						for(int k=0;k<streamingArray.length();k++)
						{
							JSONObject streamJson = (JSONObject)streamingArray.opt(k);
							LinkInfo linkItem = new LinkInfo();
							//更改供应商代码
							String tmpSourceName = streamJson.getString("sourceCode");
							linkItem.imageUrl = streamJson.getString("url");
							linkItem.code = streamJson.optString("alias");
							// url takes sourceCode cut before the first "_mtv", so "abc_mtv2"
							// gives "abc"; name gets the same treatment from source. imageUrl
							// holds the stream url, and code holds the alias, which is "" when
							// absent.
							if(tmpSourceName.contains("_mtv"))
							{
								linkItem.url = tmpSourceName.substring(0,tmpSourceName.indexOf("_mtv"));
							}
							else
							{
								linkItem.url = tmpSourceName;
							}
							
							tmpSourceName = streamJson.getString("source");
							if(tmpSourceName.contains("_mtv"))
							{
								linkItem.name = tmpSourceName.substring(0,tmpSourceName.indexOf("_mtv"));
							}
							else
							{
								linkItem.name = tmpSourceName;
							}
							item.sources.add(linkItem);
						}
						list.items.add(item);
						// Keyed by station name, so a later channel with the same name overwrites
						// the earlier sid.
						stationSids.put(item.name, item.sid);
						if(collectList.contains(item.sid))
						{
							livePerfGroup.items.add(item);
							favoriteSids.add(item.sid);
						}
					}
					channelGroups.add(list);
				}
				// Inserted after the loop so the favorite group lands at index 0 in both lists,
				// shifting every response group up by one.
				channelGroups.add(0,livePerfGroup);
				groupNames.add(0,livePerfGroup.title);
				this.recordEvent("liveChannel", key);
				LogReporter.logDebug(tag, "channelList:"+channelGroups.size());
				postMessage(2);
			}
		}
		catch(JSONException ex)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parse channelList error");
		}
	}
	
	/**
	 * Only the first ChannelList entry is read, and its day list replaces any list stored under
	 * that sid.
	 */
	private void parsePlaybillList()
	{
		try
		{
			JSONObject prefJson = new JSONObject(key);
			if(prefJson.getInt("status")<0)
			{
				postMessage(1);
			}
			else
			{
				JSONArray bindJson = prefJson.getJSONArray("ChannelList");
				String tempSid = "";
				if(bindJson.length()==0)
				{
					postMessage(1);
				}
				else
				{
					ArrayList list = new ArrayList();
					final JSONObject subJson = (JSONObject)bindJson.opt(0);
					tempSid = subJson.getString("sid");
					final JSONArray channelArray = subJson.getJSONArray("channelItems");
					for (int j=0;j<channelArray.length();j++)
					{
						final JSONObject childJson = (JSONObject)channelArray.opt(j);
						DayPlaybill item = new DayPlaybill();
						// Each channelItems entry is one day, named by its playDate.
						item.name = childJson.getString("playDate");
						item.items = new ArrayList();
						//读取节目列表
						final JSONArray bindArray = childJson.getJSONArray("items");
						for(int k=0;k<bindArray.length();k++)
						{
							final JSONObject bindItem = (JSONObject)bindArray.opt(k);
							CustomChannelView cItem = new CustomChannelView();
							// These fields are read with getters that throw when a value is
							// missing, so one incomplete program aborts the whole parse, posts 1
							// and stores nothing for the sid.
							cItem.isHd = bindItem.getInt("isHD");
							cItem.itemSid = bindItem.getString("itemSid");
							cItem.contentType = bindItem.getString("contentType");
							cItem.title = bindItem.getString("title");
							cItem.channelCode = bindItem.getString("channelCode");
							cItem.score = bindItem.getString("score");
							cItem.icon1 = bindItem.getString("icon1");
							cItem.duration = bindItem.getString("duration");
							cItem.status = bindItem.getString("status");
							cItem.beginTime = bindItem.getString("beginTime");
							cItem.lookBackTime = bindItem.getString("lookBackTime");
							cItem.itemTags = "";
							// Tags are joined with "/" and no trailing separator, so ["a","b","c"]
							// gives "a/b/c"; absent tags leave an empty string.
							if(bindItem.has("itemTags"))
							{
								final JSONArray tagArray= bindItem.getJSONArray("itemTags");
								for(int t=0;t<tagArray.length();t++)
								{
									cItem.itemTags += tagArray.optString(t);
									if(t+1<tagArray.length()) cItem.itemTags += "/";
								}
							}
							final JSONArray lookBackArray = bindItem.getJSONArray("lookBackUrl");
							cItem.lookBackUrls = new ArrayList();
							for(int m=0;m<lookBackArray.length();m++)
							{
								final JSONObject lookBackItem = (JSONObject)lookBackArray.opt(m);
								// Look-back links keep the source in name and the address in
								// imageUrl; url and code are set empty.
								LinkInfo linkItem = new LinkInfo();
								linkItem.name = lookBackItem.getString("source");
								linkItem.url = "";
								linkItem.imageUrl = lookBackItem.getString("url");
								linkItem.code = "";
								cItem.lookBackUrls.add(linkItem);
							}
							item.items.add(cItem);
						}
						list.add(item);
					}
					playbillsBySid.put(tempSid, list);
					postMessage(2);
				}
			}
		}
		catch(JSONException ex)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parse channelList error");
		}
	}
	
	/**
	 * Replaces the favorite group's items with the given items in their given order and rebuilds
	 * favoriteSids to match. The favorite title must be in groupNames, as parseChannelList or
	 * updateFavorite leaves it; otherwise indexOf returns -1 and get throws.
	 */
	public void setFavorites(List items)
	{
		favoriteSids.clear();
		((Section)channelGroups.get(groupNames.indexOf(favoriteGroupName))).items.clear();
		AppSettings.getInstance().syncLiveChannels(false);
		for(ChannelInfo item : (List<ChannelInfo>)items)
		{
			//更新我的频道
			favoriteSids.add(item.sid);
			((Section)channelGroups.get(groupNames.indexOf(favoriteGroupName))).items.add(item);
			//更新本地存储
			AppSettings.getInstance().removeLiveChannel(item.sid, true);
		}
	}
	
	/**
	 * Adds one channel to or removes one channel from the favorite group, keeping favoriteSids and
	 * the group's items at matching indexes.
	 */
	public void updateFavorite(boolean isFavorite,ChannelInfo item)
	{
		if(isFavorite)
		{
			// A sid that is already a favorite is ignored, so repeated adds create no duplicate.
			if(!favoriteSids.contains(item.sid))
			{
				AppSettings.getInstance().removeLiveChannel(item.sid, true);
				// Recreates the favorite group at index 0 of both lists when it is absent, for
				// example before any channel list has been parsed.
				if(!groupNames.contains(favoriteGroupName))
				{
					groupNames.add(0,favoriteGroupName);
					Section livePerfGroup = new Section();
					//生成“我的频道”分组信息
					livePerfGroup.title = favoriteGroupName;
					livePerfGroup.url = favoriteGroupCode;
					livePerfGroup.items = new ArrayList();
					channelGroups.add(0,livePerfGroup);
				}
				favoriteSids.add(item.sid);
				((Section)channelGroups.get(groupNames.indexOf(favoriteGroupName))).items.add(item);
			}
		}
		else
		{
			// The index found in favoriteSids removes the same position from the group's items,
			// which holds only while both lists stay in the same order; an unknown sid changes
			// nothing.
			int idx = favoriteSids.indexOf(item.sid);
			if(idx>=0)
			{
				AppSettings.getInstance().removeLiveChannelPair(item.sid, true);
				favoriteSids.remove(idx);
				((Section)channelGroups.get(groupNames.indexOf(favoriteGroupName))).items.remove(idx);
			}
		}
	}
	
	private void parseCurrentPrograms()
	{
		try
		{
			JSONObject prefJson = new JSONObject(key);
			if(prefJson.getInt("status")<0)
			{
				postMessage(1);
			}
			else
			{
				final JSONArray channelArray = prefJson.getJSONArray("items");
				if(channelArray.length()==0)
				{
					postMessage(1);
				}
				else
				{
					// Cleared only when the response has items, so a negative status or an empty
					// array keeps the previous summaries.
					currentPrograms.clear();
					for (int j=0;j<channelArray.length();j++)
					{
						final JSONObject item = (JSONObject)channelArray.opt(j);
						SourceInfo source = new SourceInfo();
						// optString gives "" for a missing field, so incomplete entries are stored
						// rather than rejected; an entry with a repeated channelCode overwrites
						// the earlier one.
						source.name = item.optString("beginTime");
						source.url = item.optString("endTime");
						source.sid = item.optString("title");
						source.title = item.optString("nextTitle");
						source.imageUrl = item.optString("nextBeginTime");
						source.description = item.optString("nextEndTime");
						currentPrograms.put(item.optString("channelCode"), source);
					}
					postMessage(2);
				}
			}
		}
		catch(JSONException ex)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parse liveplayProgramList error");
		}
	}
	
	/**
	 * Builds one first-day playbill per ChannelList entry using opt readers, so missing program
	 * fields become "" or 0. Only a missing channelItems or items array, or an itemTags value that
	 * is not an array, throws.
	 */
	private void parseSidPlaybills()
	{
		try
		{
			JSONObject prefJson = new JSONObject(key);
			if(prefJson.getInt("status")<0)
			{
				postMessage(1);
			}
			else
			{
				// Cleared after the status check but before the empty check, so an empty
				// ChannelList posts 1 and leaves the map empty.
				sidPlaybills.clear();
				JSONArray bindJson = prefJson.getJSONArray("ChannelList");
				String tempSid = "";
				if(bindJson.length()==0)
				{
					postMessage(1);
				}
				else
				{
					for(int i=0;i<bindJson.length();i++)
					{
						final JSONObject subJson = (JSONObject)bindJson.opt(i);
						tempSid = subJson.optString("sid");
						DayPlaybill categoryItem = new DayPlaybill();
						//只取第一天的节目单
						final JSONArray channelArray = subJson.getJSONArray("channelItems");
						for (int j=0;j<channelArray.length() && j<1;j++)
						{
							final JSONObject childJson = (JSONObject)channelArray.opt(j);
							categoryItem.name = childJson.optString("playDate");
							categoryItem.items = new ArrayList();
							//读取节目列表
							final JSONArray bindArray = childJson.getJSONArray("items");
							for(int k=0;k<bindArray.length();k++)
							{
								final JSONObject bindItem = (JSONObject)bindArray.opt(k);
								CustomChannelView cItem = new CustomChannelView();
								cItem.isHd = bindItem.optInt("isHD");
								cItem.itemSid = bindItem.optString("itemSid");
								cItem.contentType = bindItem.optString("contentType");
								cItem.title = bindItem.optString("title");
								cItem.channelCode = bindItem.optString("channelCode");
								cItem.score = bindItem.optString("score");
								cItem.icon1 = bindItem.optString("icon1");
								cItem.duration = bindItem.optString("duration");
								cItem.status = bindItem.optString("status");
								cItem.beginTime = bindItem.optString("beginTime");
								// Look-back time and links are left empty here, unlike in the
								// multi-day parser.
								cItem.lookBackTime = "";
								cItem.itemTags = "";
								if(bindItem.has("itemTags"))
								{
									final JSONArray tagArray= bindItem.getJSONArray("itemTags");
									for(int t=0;t<tagArray.length();t++)
									{
										cItem.itemTags += tagArray.optString(t);
										if(t+1<tagArray.length()) cItem.itemTags += "/";
									}
								}
								cItem.lookBackUrls = new ArrayList();
								categoryItem.items.add(cItem);
							}
						}
						// A missing sid is stored under "". An empty channelItems still stores a
						// DayPlaybill with name and items unset.
						sidPlaybills.put(tempSid, categoryItem);
					}
					postMessage(2);
				}
			}
		}
		catch(JSONException ex)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parse channelList error");
		}
	}
	
	/**
	 * Fills kidChannels from the first group in ChannelGroupList only. Channels are read as in
	 * parseChannelList, but without areaCode or favorites. kidChannels must already have been
	 * created by setParseType(4).
	 */
	private void parseKidChannels()
	{
		try
		{
			JSONObject prefJson = new JSONObject(key);
			Section livePerfGroup = new Section();
			if(prefJson.getInt("status")<0)
			{
				postMessage(1);
			}
			else
			{
				kidChannels.clear();
				JSONArray groupArray = prefJson.getJSONArray("ChannelGroupList");
				// With no groups, the list stays empty and 2 is still posted.
				if(groupArray.length()>0)
				{
					JSONObject itemJson = (JSONObject)groupArray.opt(0);
					final JSONArray channelArray = itemJson.getJSONArray("channelList");
					//添加频道信息
					for (int j=0;j<channelArray.length();j++)
					{
						final JSONObject childJson = (JSONObject)channelArray.opt(j);
						ChannelInfo item = new ChannelInfo();
						item.number = childJson.getInt("index");
						item.lookBack = false;
						if(childJson.getInt("isLookBack")==1)
						{
							item.lookBack = true;
						}
						item.positionCode = childJson.getString("positionCode");
						item.sid = childJson.getString("sid");
						item.name = childJson.getString("station");
						item.stationCode = childJson.getString("stationCode");
						item.logo = childJson.getString("logo");
						item.icon1 = childJson.getString("icon1");
						if(childJson.has("type"))
						{
							item.type = childJson.getInt("type");
						}
						item.sources = new ArrayList();
						JSONArray streamingArray = childJson.getJSONArray("streamings");
						for(int k=0;k<streamingArray.length();k++)
						{
							JSONObject streamJson = (JSONObject)streamingArray.opt(k);
							LinkInfo linkItem = new LinkInfo();
							//更改供应商代码
							String tmpSourceName = streamJson.getString("sourceCode");
							linkItem.imageUrl = streamJson.getString("url");
							linkItem.code = streamJson.optString("alias");
							if(tmpSourceName.contains("_mtv"))
							{
								linkItem.url = tmpSourceName.substring(0,tmpSourceName.indexOf("_mtv"));
							}
							else
							{
								linkItem.url = tmpSourceName;
							}
							
							tmpSourceName = streamJson.getString("source");
							if(tmpSourceName.contains("_mtv"))
							{
								linkItem.name = tmpSourceName.substring(0,tmpSourceName.indexOf("_mtv"));
							}
							else
							{
								linkItem.name = tmpSourceName;
							}
							item.sources.add(linkItem);
						}
						kidChannels.add(item);
					}
				}
				LogReporter.logDebug(tag, "kidChannelList:"+kidChannels.size());
				postMessage(2);
			}
		}
		catch(JSONException ex)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parse parseKidChannel error");
		}
	}
	
	/**
	 * Returns null for a sid whose playbill has not been parsed.
	 */
	public ArrayList getPlaybills(String sid)
	{
		return (ArrayList)playbillsBySid.get(sid);
	}
	
	public Map getStationSids()
	{
		return stationSids;
	}
	
	/**
	 * The argument is matched against the channelCode keys filled by parseCurrentPrograms; returns
	 * null when no summary exists.
	 */
	public SourceInfo getCurrentProgram(String sid)
	{
		if(currentPrograms.containsKey(sid))
		{
			return (SourceInfo)currentPrograms.get(sid);
		}
		else
		{
			return null;
		}
	}
	
	public ArrayList getKidChannels()
	{
		return kidChannels;
	}
	
	/**
	 * kidChannels is emptied but not set to null, and it stays null if it was never created.
	 */
	public void clear() {
		//清空频道列表
		channelGroups.clear();
		groupNames.clear();
		favoriteSids.clear();
		stationSids.clear();
		//清空节目单列表
		playbillsBySid.clear();
		//清空当前节目列表
		currentPrograms.clear();
		//清空儿童频道列表
		if(kidChannels != null) kidChannels.clear();
	}
	
	@Override
	public void run() {
		switch (parseType) {
			case 0:
				parseChannelList();
				break;
			case 1:
				parsePlaybillList();
				break;
			case 2:
				parseCurrentPrograms();
				break;
			case 3:
				parseSidPlaybills();
				break;
			case 4:
				parseKidChannels();
				break;
			// An unknown type only logs; nothing is posted, so listeners receive no result.
			default:
				LogReporter.logDebug(tag, "parse livedata error");
				break;
		}
	}

}
