/*
 * Parses match, collection and schedule JSON from key into SportEvent and ProgramItem lists, with
 * setTaskType choosing one of five tasks and lazily creating the container that task fills;
 * setTaskType must therefore precede run, and containers survive later task changes. run
 * dispatches on the task, and each parser posts 1 on a negative status, a missing container or any
 * exception, and 2 after a successful parse. setChannelFlags supplies defaults that parseMatch
 * copies into every match. The schedule task also builds date tabs over a fixed range of days and
 * indexes matches by play date, group code and level code in one map. reset empties every
 * container and returns to task 0.
 */
package com.quadarix.h.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ItemGroup;
import com.quadarix.model.KeyValue;
import com.quadarix.model.NameValue;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SportEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchParser extends ContentLoader {
	private String logTag = "MatchParser";
	/**
	 * Filled by both the collection task (1) and the court task (2), so getCollections returns
	 * whichever ran last.
	 */
	private ArrayList collectionList;
	/**
	 * Category type to its list of ItemGroups, one per play date; a new response replaces only its
	 * own category.
	 */
	private Map matchListMap = null;
	private ArrayList dateTabs = null;	
	/**
	 * One map for three kinds of keys, play date, group code and level code, each mapped to a list
	 * of SportEvents.
	 */
	private Map matchGroupMap = null;
	private Map matchUpdateMap = null;
	
	private int taskType = 0;
	private boolean withChannel = false;
	private boolean withCourt = false;
	private String channelSid = "";
	private String channelGroupCode = "";
		
	/**
	 * Whole days from value2 to value1, negative when value1 is earlier; the division truncates
	 * toward zero, so 36 hours gives 1 and -36 hours gives -1.
	 */
	private long daysBetween(Date value1, Date value2) {
	    long time1 = value1.getTime();
	    long time2 = value2.getTime();
	    long diff = time1 - time2;
	    return (diff / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * Builds one SportEvent from a match node. Any exception here, such as a non-numeric
	 * "matchStatus" or a missing "playlist" array, escapes to the caller's catch and fails the
	 * whole response.
	 */
	private SportEvent parseMatch(JSONObject matchJsonObject) {
		SportEvent item = new SportEvent();
		
		item.status = Integer.parseInt(matchJsonObject.optString("matchStatus"));
		
		item.hasCollection = matchJsonObject.optBoolean("hasCollection");
		item.hasCourt = matchJsonObject.optBoolean("hasCourt");
		// With withChannel false the match is always marked without a channel; with it true, the
		// response's "hasChannel" overrides the default when present.
		item.hasChannel = withChannel;
		if (matchJsonObject.has("hasChannel") && withChannel) {
			item.hasChannel = matchJsonObject.optBoolean("hasChannel");
		}
		item.withCourt = withCourt;		
		item.sid = matchJsonObject.optString("sid");
		item.title = matchJsonObject.optString("title");
		item.homeCourt = matchJsonObject.optString("homeCourt");
		item.awayCourt = matchJsonObject.optString("awayCourt");		
		item.homeScore = matchJsonObject.optString("homeScore");
		item.awayScore = matchJsonObject.optString("awayScore");		
		item.homeLogo = matchJsonObject.optString("homeLogo");
		item.awayLogo = matchJsonObject.optString("awayLogo");		
		item.homeTeamCode = matchJsonObject.optString("homeTeamCode");
		item.awayTeamCode = matchJsonObject.optString("awayTeamCode");		
		item.startTime = matchJsonObject.optString("startTime");
		item.time = matchJsonObject.optString("time");
		item.subtitle = matchJsonObject.optString("subtitle");
		item.date = matchJsonObject.optString("date");
		item.groupCode = matchJsonObject.optString("groupCode");
		item.levelCode = matchJsonObject.optString("levelCode");				
		
		item.playlist = new ArrayList();
		JSONArray playlistJsonArray = matchJsonObject.optJSONArray("playlist");
		for (int j = 0; j < playlistJsonArray.length(); j++) {
			JSONObject classifyJsonObject = (JSONObject) playlistJsonArray.opt(j);
			KeyValue keyValue = new KeyValue();
			keyValue.code = classifyJsonObject.optString("source");
			keyValue.name = classifyJsonObject.optString("url");
			keyValue.value = "";
			if (classifyJsonObject.has("alias")) {
				keyValue.value = classifyJsonObject.optString("alias");
			}			
			item.playlist.add(keyValue);			
		}		
		
		return item;
	}
	
	/**
	 * Builds a ProgramItem from "metadata" and "mediaFiles", each media file becoming a KeyValue
	 * of source and url; a missing object or array throws and fails the caller's parse.
	 */
	private ProgramItem parseCollectionItem(JSONObject collectionJsonObject) {
		ProgramItem item = new ProgramItem();
		
		JSONObject metadataJsonObject = collectionJsonObject.optJSONObject("metadata");
		item.sid = metadataJsonObject.optString("sid");
		item.contentType = metadataJsonObject.optString("contentType");
		item.isHd = metadataJsonObject.optInt("isHd");
		item.title = metadataJsonObject.optString("title");
		item.source = metadataJsonObject.optString("source");
		item.imgUrl = metadataJsonObject.optString("icon1");		

		JSONArray mediaFilesJsonArray = collectionJsonObject.optJSONArray("mediaFiles");
		item.playList = new ArrayList();
		for (int j = 0; j < mediaFilesJsonArray.length(); j++) {
			JSONObject mediaJsonObject = (JSONObject) mediaFilesJsonArray.opt(j);
			KeyValue keyValue = new KeyValue();
			keyValue.code = mediaJsonObject.optString("source");
			keyValue.name = mediaJsonObject.optString("url");
			item.playList.add(keyValue);
		}
		
		return item;
	}
	
	/**
	 * Rebuilds dateTabs with one tab per day, titled month/day with the current day given its own
	 * format, and coded yyyy-MM-dd. An unparseable currentDate throws IllegalStateException before
	 * dateTabs is cleared, so the previous tabs remain and the caller posts 1.
	 */
	private void buildDateTabs(String currentDate) {
		ArrayList filterItems = new ArrayList();		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {  
		    Date currentDateValue = dateFormat.parse(currentDate);
		    Date minDateValue = dateFormat.parse("2014-06-13");
		    Date maxDateValue = dateFormat.parse("2014-07-14");
		    
		    long dayCount = 0;
		    Date dateValue;
		    // A current date before the first day starts the tabs at that date and counts to the
		    // last day; otherwise the whole fixed range is used.
		    if (daysBetween(currentDateValue, minDateValue) < 0) {
		    	dayCount = daysBetween(maxDateValue, currentDateValue);
		    	dateValue = new Date(currentDateValue.getTime());
		    } else {
		    	dayCount = daysBetween(maxDateValue, minDateValue);
		    	dateValue = new Date(minDateValue.getTime());
		    }
		    		    		   		    
		    dateTabs.clear();		    
			// The bound is inclusive, so both end days get a tab; when the ends are 4 days apart
			// the loop runs 5 times.
			for (int i = 0; i <= dayCount; i++) {
				String title = "";		
			    if (daysBetween(dateValue, currentDateValue) == 0) {
			    	title = String.format("오늘(%d/%d)", dateValue.getMonth() + 1, dateValue.getDate());			    
			    } else {
			    	title = String.format("%d/%d", dateValue.getMonth() + 1, dateValue.getDate());
			    }
			    
			    String code = formatter.format(dateValue);
			    NameValue nameValue = new NameValue();
				nameValue.key = title;
				nameValue.value = code;
				LogReporter.logDebug(logTag, "title:" + nameValue.key + " code:" + nameValue.value);
				
				// days before the current date are moved to the end of the tabs
				if (daysBetween(maxDateValue, dateValue) == 0) {
					dateTabs.add(nameValue);					
				} else if (daysBetween(dateValue, currentDateValue) < 0) {
					filterItems.add(nameValue);
				} else {
					dateTabs.add(nameValue);					
				}
				
				// Date.setDate is lenient, so stepping past a month's last day rolls into the next
				// month.
				dateValue.setDate(dateValue.getDate() + 1);
			}
			
			dateTabs.addAll(filterItems);		    		    
		} catch (ParseException exception) {
			throw new IllegalStateException(exception);
			
		}  
	}
	
	/**
	 * Parses a category's match list into ItemGroups, one per "playDate" entry, and stores them
	 * under "categoryType". channelSid and channelGroupCode are reset to "" first, so a response
	 * without them keeps no values from an earlier one. Without the map from setTaskType(0),
	 * nothing is parsed and 1 is posted.
	 */
	private void parseMatchList() {		
		try {
			JSONObject matchListJsonObject = new JSONObject(this.key);
			int status = matchListJsonObject.optInt("status");
			if (status >= 0 && matchListMap != null) {						
				channelSid = "";
				channelGroupCode = "";
				if (matchListJsonObject.has("channelSid")) {
					channelSid = matchListJsonObject.optString("channelSid");
				}
								
				if (matchListJsonObject.has("channelGroupCode")) {
					channelGroupCode = matchListJsonObject.optString("channelGroupCode");
				}
				String categoryType = matchListJsonObject.optString("categoryType");
				JSONArray matchListJsonArray = matchListJsonObject.optJSONArray("matchList");
				
				ArrayList groupList = new ArrayList();																			
				for (int i = 0; i < matchListJsonArray.length(); i++) {
					JSONObject groupJsonObject = (JSONObject) matchListJsonArray.opt(i);													
															
					ItemGroup group = new ItemGroup();
					group.title = groupJsonObject.optString("playDate");
					group.items = new ArrayList();
					
					JSONArray matchesJsonArray = groupJsonObject.optJSONArray("matches");
					for (int j = 0; j < matchesJsonArray.length(); j++) {
						JSONObject matchJsonObject = (JSONObject) matchesJsonArray.opt(j);
						SportEvent item = parseMatch(matchJsonObject);						
						group.items.add(item);						
					}
					
					LogReporter.logDebug(logTag, "match typeCode:" + categoryType + " date:" + group.title + " size:" + group.items.size());
					groupList.add(group);
				}												
				
				// Replaces any earlier list for the same category; other categories stay cached
				// until reset.
				matchListMap.put(categoryType, groupList);				
				postMessage(2);
			} else {
				postMessage(1);
			}
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseMatchList error");
		}			
	}
	
	/**
	 * Replaces collectionList with one ProgramItem per entry of "collections"; without the list
	 * from setTaskType(1) or setTaskType(2) it posts 1.
	 */
	private void parseMatchCollection() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status >= 0 && collectionList != null) {
				JSONArray collectionsJsonArray = rootJsonObject.optJSONArray("collections");
				collectionList.clear();

				for (int i = 0; i < collectionsJsonArray.length(); i++) {
					JSONObject collectionJsonObject = (JSONObject) collectionsJsonArray.opt(i);										
					ProgramItem item = parseCollectionItem(collectionJsonObject);
					collectionList.add(item);
				}
				
				LogReporter.logDebug(logTag, "parseMatchCollection size:" + collectionList.size());
				postMessage(2);
			} else {
				postMessage(1);
			}			 
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseMatchCollection error");
		}		 
	}
	
	/**
	 * Flattens the "programList" of every court type into collectionList in response order, so
	 * items from all court types end up in one list.
	 */
	private void parseMatchCourt() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status >= 0 && collectionList != null) {
				JSONArray courtTypesJsonArray = rootJsonObject.optJSONArray("courtTypes");
				collectionList.clear();

				for (int i = 0; i < courtTypesJsonArray.length(); i++) {
					JSONObject courtTypeJsonObject = (JSONObject) courtTypesJsonArray.opt(i);
					JSONArray collectionsJsonArray = courtTypeJsonObject.optJSONArray("programList");
					for (int j = 0; j < collectionsJsonArray.length(); j++) {
						JSONObject collectionJsonObject = (JSONObject) collectionsJsonArray.opt(j);										
						ProgramItem item = parseCollectionItem(collectionJsonObject);
						collectionList.add(item);
					}
				}
				
				LogReporter.logDebug(logTag, "parseMatchCourt size:" + collectionList.size());
				postMessage(2);
			} else {
				postMessage(1);
			}			 
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseMatchCourt error");
		}		 
	}
	
	/**
	 * Builds the date tabs from the response date first, then rebuilds matchGroupMap from scratch.
	 */
	private void parseWorldCupMatchList() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status >= 0) {						
				String currentData = rootJsonObject.optString("date");
				buildDateTabs(currentData);
				channelSid = "";
				if (rootJsonObject.has("channelSid")) {
					channelSid = rootJsonObject.optString("channelSid");
				}
				JSONArray matchListJsonArray = rootJsonObject.optJSONArray("matchList");
				matchGroupMap.clear();
				
				for (int i = 0; i < matchListJsonArray.length(); i++) {
					JSONObject groupJsonObject = (JSONObject) matchListJsonArray.opt(i);					
					String playDate = groupJsonObject.optString("playDate");
					// Play-date lists are created before the matches are read, so a date with no
					// matches still maps to an empty list.
					if (!matchGroupMap.containsKey(playDate)) {
						ArrayList groupList = new ArrayList();						
						matchGroupMap.put(playDate, groupList);
					}
										
					JSONArray matchesJsonArray = groupJsonObject.optJSONArray("matches");
					for (int j = 0; j < matchesJsonArray.length(); j++) {
						JSONObject matchJsonObject = (JSONObject) matchesJsonArray.opt(j);
						SportEvent item = parseMatch(matchJsonObject);
						
						// When removeWatchRecord reports true for this match, the newly parsed
						// item is added back through addWatchRecord.
						if (AppSettings.getInstance().removeWatchRecord(item)) {
							AppSettings.getInstance().addWatchRecord(0, item);
						}
						
						// a match is listed under its group, its level and its play date
						String groupCode = item.groupCode;
						String levelCode = item.levelCode;
						// An empty group or level code skips that index, so a match appears in one
						// to three lists.
						if (groupCode.length() > 0) {
							if (!matchGroupMap.containsKey(groupCode)) {
								ArrayList groupList = new ArrayList();						
								matchGroupMap.put(groupCode, groupList);
							}							
							
							ArrayList groupList = (ArrayList) matchGroupMap.get(groupCode);
							groupList.add(item);
						}
						
						if (levelCode.length() > 0) {
							if (!matchGroupMap.containsKey(levelCode)) {
								ArrayList groupList = new ArrayList();						
								matchGroupMap.put(levelCode, groupList);
							}							
							
							ArrayList groupList = (ArrayList) matchGroupMap.get(levelCode);
							groupList.add(item);
						}						
						
						ArrayList groupList = (ArrayList) matchGroupMap.get(playDate);
						groupList.add(item);
					}					
				}
				
				LogReporter.logDebug(logTag, "parseWorldCupMatchList matchGroupMap:" + matchGroupMap.size());
				postMessage(2);
			} else {
				postMessage(1);
			}			 
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseWorldCupMatchList error");
		}
	}
	
	/**
	 * Rebuilds matchUpdateMap keyed by sid from a flat "matchList"; a repeated sid keeps the last
	 * match, and without the map from setTaskType(4) the catch posts 1.
	 */
	private void parseMatchUpdateList() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status >= 0) {												
				JSONArray matchListJsonArray = rootJsonObject.optJSONArray("matchList");
				matchUpdateMap.clear();
				
				for (int i = 0; i < matchListJsonArray.length(); i++) {
					JSONObject matchJsonObject = (JSONObject) matchListJsonArray.opt(i);					
					SportEvent item = parseMatch(matchJsonObject);
					matchUpdateMap.put(item.sid, item);																
				}
				
				LogReporter.logDebug(logTag, "parseMatchUpdateList size:" + matchUpdateMap.size());
				postMessage(2);
			} else {
				postMessage(1);
			}			 
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseMatchUpdateList error");
		}
	}
	
	public ArrayList getDateTabs() {
		return dateTabs;
	}	
	
	/**
	 * Creates the container a task needs only if it does not exist yet, so data from earlier runs
	 * stays; tasks 1 and 2 share collectionList, and task 3 also needs dateTabs.
	 */
	public void setTaskType(int type) {
		taskType = type;		
		switch (taskType) {
		case 0:
			if (matchListMap == null) {
				matchListMap = new HashMap();
			}
			break;
		case 1:			
		case 2:
			if (collectionList == null) {
				collectionList = new ArrayList();
			}
			break;
		case 3:
			if (dateTabs == null) {
				dateTabs = new ArrayList();
			}
			
			if (matchGroupMap == null) {
				matchGroupMap = new HashMap();
			}
			break;
		case 4:
			if (matchUpdateMap == null) {
				matchUpdateMap = new HashMap();
			}
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Must be called before parsing, since parseMatch reads these flags for every match.
	 */
	public void setChannelFlags(boolean channelEnabled, boolean courtEnabled) {
		withChannel = channelEnabled;
		withCourt = courtEnabled;
	}
	
	public String getChannelSid() {
		return channelSid;
	}
	
	/**
	 * key may be a play date, group code or level code; the result is null before task 3 has been
	 * set or when the key is unknown.
	 */
	public ArrayList getMatchGroup(String key) {
		if (matchGroupMap != null) {
			return (ArrayList) matchGroupMap.get(key);
		}
		
		return null;
	}
	
	public SportEvent getMatchUpdate(String key) {
		if (matchUpdateMap != null) {
			return (SportEvent)matchUpdateMap.get(key);
		}
		
		return null;
	}
		
	public String getChannelGroupCode() {
		return channelGroupCode;
	}

	public ArrayList getMatchList(String key) {
		if (matchListMap != null) {
			return (ArrayList) matchListMap.get(key);
		}
		
		return null;
	}
	
	public ArrayList getCollections() {		
		return collectionList;
	}
	
	/**
	 * Clears contents but keeps the containers allocated, and sets taskType back to 0, so a run
	 * without a new setTaskType parses a match list.
	 */
	public void reset() {		
		if (matchListMap != null) {
			matchListMap.clear();
		}
		
		if (collectionList != null) {
			collectionList.clear();
		}		
		
		if (dateTabs != null) {
			dateTabs.clear();
		}
		
		if (matchGroupMap != null) {
			matchGroupMap.clear();
		}
		
		if (matchUpdateMap != null) {
			matchUpdateMap.clear();
		}
		
		taskType = 0;
		channelSid = "";		
		channelGroupCode = "";
	}
			
	@Override
	public void run() {
		// Unknown task types do nothing and post no message.
		switch (taskType) {
		case 0:
			parseMatchList();
			break;					
		case 1:
			parseMatchCollection();
			break;
		case 2:
			parseMatchCourt();
			break;
		case 3:
			parseWorldCupMatchList();
			break;		
		case 4:
			parseMatchUpdateList();
			break;
		default:
			break;
		}				
	}

}
