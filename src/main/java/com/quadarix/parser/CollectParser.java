/*
 * Holds collected items in memory and parses server JSON replies about them; setMode picks the
 * task and the loader's run() carries it out. A list reply rebuilds several parallel indexes:
 * allItems and allSids, per-contentType item and sid lists whose positions must match, and
 * per-code history and sid lists for movies and hot channels. updateItem adds or removes one item
 * across all of these and mirrors the change into AppSettings. Update replies refresh episodes and
 * new-episode flags in place. Every parser reports through postMessage, with 2 for success and 1
 * for failure.
 */
package com.quadarix.parser;

import com.quadarix.model.CollectItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.FilterCollection;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectParser extends ContentLoader {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static CollectParser instance = null;
	private String tag = "CollectParser";
	/**
	 * Items kept from the last list reply, with items added through updateItem placed at the
	 * front; allSids holds their sids.
	 */
	private ArrayList allItems = new ArrayList();
	/**
	 * Each item list is paired with a sid list in sidsByType at the same positions, so code finds
	 * an item by taking the sid's index in one list and reading the other.
	 */
	private Map  itemsByType = new HashMap();//key =type 

	private Map  sidsByType = new HashMap();
	/**
	 * Play lists are keyed by the parse-time code variable, or by contentType for movies added
	 * through updateItem; each sid list lines up with its playItems list.
	 */
	private Map  playSids = new HashMap();
	private ArrayList allSids = new ArrayList();
	
	private boolean hasCollect = false;
	private int taskType = 0;// 0: collect list, 1: status check, 2: has-collect flag, 3: update result
	/**
	 * Set by updateItem and cleared only by resetChanged, so while it stays set, later updateItem
	 * calls that reach the end also persist through addLocalCollect.
	 */
	private boolean changed = false;
	/**
	 * Cleared by setMode(0), then set once a list reply's JSON and the current time parse (before
	 * status is checked) or when loadCollectList runs.
	 */
	private boolean loaded = false;
	private Map playItems = new HashMap();
	
	public static CollectParser getInstance(){
		if(instance == null){
			instance = new CollectParser();
		}
		return instance;
	}
	
	
	
	/**
	 * Applies one update entry to a collected item of this type: it decides hasUpdate, then stores
	 * lastEpisode on the per-type item, on the matching allItems entry and in AppSettings. Callers
	 * first confirm that sid is in sidsByType.get(type).
	 */
	private void updateEpisode(String type, String lastEpisode, String updateTime, String sid){		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date currentDate = null;
		try {
			// If the current time fails to parse, currentDate stays null, the 30-day branch is
			// skipped and hasUpdate keeps its old value.
			currentDate = sdf.parse(CommonUtil.getCurrentTimeText());
		} catch (ParseException e) {

		}
		
		String episode="";
		int index = ((ArrayList)sidsByType.get(type)).indexOf(sid);
		CollectItem item =((CollectItem) ((ArrayList)itemsByType.get(type)).get(index));
		if(item.browseEpisode != null && item.browseEpisode.length()>0)
			episode = item.browseEpisode;
		// item.episode is still the old value here and is only overwritten after the flag is
		// decided; a finished series or a movie never gets the flag.
		if(item.episodeCount.equals(item.episode) || item.contentType.equals("movie")){
			item.hasUpdate =false;
		}else{
			if(item.episode != null && episode != null && episode.equals(item.episode)){	
				item.hasUpdate =false;
			}else if (updateTime != null && updateTime.length() > 0 && currentDate != null) {
				Date lastUpdateDate = null;
				try {
					lastUpdateDate = sdf.parse(updateTime);
				} catch (ParseException e) {
	
				}			
				if (lastUpdateDate != null) {
					// Whole days, truncated toward zero: 30 days 23 hours gives 30 and sets the
					// flag, 31 days does not, and an updateTime more than a day ahead gives a
					// negative count and leaves the flag unchanged.
					long durationDays = (currentDate.getTime() - lastUpdateDate
							.getTime()) / (1000 * 60 * 60 * 24);
					if (durationDays >= 0 && durationDays <= 30) {
						item.hasUpdate =true;
					}
				}
			}
		}
		((CollectItem) ((ArrayList)itemsByType.get(type)).get(index)).episode =  lastEpisode;

		// Also writes the episode to the first non-null allItems entry with this sid.
		for(int i = 0 ; i < allItems.size();i++){
			CollectItem cl = (CollectItem) allItems.get(i);
			if(cl == null)
				continue;
			if(cl.sid.equals(sid)){
				cl.episode =  lastEpisode;
				break;
			}
		}	
		
		AppSettings.getInstance().addDataPair(lastEpisode, sid);
	}

	/**
	 * Parses this.key as the full collection. On status >= 0 it clears every index, rebuilds them
	 * from data, saves the list to AppSettings and posts 2. A negative status posts 1, and so does
	 * any exception, such as a bad effectiveTime; in that case the indexes keep only the items
	 * read so far.
	 */
	private void parseCollectList() {
		try {
			JSONObject object = new JSONObject(this.key);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");					
			// Unlike updateEpisode, a current time that fails to parse here throws and fails the
			// whole parse.
			Date currentDate = sdf.parse(CommonUtil.getCurrentTimeText());
			loaded = true;
			
			if(object.getInt("status")>=0){
				playSids.clear();
				playItems.clear();
				allSids.clear();
				itemsByType.clear();
				sidsByType.clear();
				allItems.clear();
		
				JSONArray list = object.getJSONArray("data");	

				ArrayList collectList = new ArrayList();
				for(int i = 0;i <list.length();i++){
					
					JSONObject item = (JSONObject) list.opt(i);
					CollectItem collect = new CollectItem();
					collect.isHd = item.getInt("isHd");
					collect.duration = item.optInt("duration");
					if(collect.duration > 0){
						// Minutes are converted to milliseconds, e.g. 90 becomes 5,400,000.
						collect.duration *= 60*1000;
					}
					String dateStr = item.getString("dateTime");					
					Date date = new Date();
					SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// A dateTime that fails to parse is printed and skipped, and updateTime is
					// then not set by this step.
					try {
						date = dateSdf.parse(dateStr);
						collect.updateTime = dateStr;
					} catch (Exception e) {
						e.printStackTrace();
					}
							
					collect.second = item.optInt("second");		
					collect.episodeCount = item.optString("episodeCount");
					// Both fields start equal; update replies later overwrite only episode.
					collect.latestEpisode = collect.episode = item.optString("episode");
					collect.historyEpisode = item.optString("historyEpisode");
					collect.linkData = item.optString("link_data");
					collect.sid = item.optString("sid");
					collect.remark = "";
					collect.imgUrl = item.optString("icon1");
					collect.title = item.optString("title");
					collect.contentType = item.optString("contentType");
					collect.summary = "";
					collect.score = item.optString("score");
					collect.playOver = item.optBoolean("playOver");
					collect.subscriptCode = item.optString("subscriptCode");
					collect.subscriptUrl = item.optString("subscriptUrl");
					String browseEpisode = "";
					if(item.has("browseEpisode")){
						browseEpisode = item.optString("browseEpisode");
					}
					// With no server subscript code, type 2 gets YG, otherwise an HD item gets LG;
					// type 2 wins when both apply.
					if(collect.subscriptCode.length() == 0){
						if(item.optInt("type") == 2)
							collect.subscriptCode = "YG";
						else if(collect.isHd == 1)
							collect.subscriptCode = "LG";
					}
					
					// items with programStatus 0 are skipped
					collect.available = false;
					// Items with programStatus 0 are marked available but never enter collectList or
					// any index.
					if(item.getInt("programStatus") == 0){					
						collect.available = true;	
					}else{
						collect.code = "";
						if(item.has("code")){
							collect.code = item.optString("code");
						}
						String code = "";
						// Same flag rules as updateEpisode, using browseEpisode and effectiveTime
						// from the reply; code takes the item's channel code only for a hot
						// channel updated within 30 days.
						if(collect.episodeCount.equals(collect.episode) || collect.contentType.equals("movie")){
							collect.hasUpdate = false;
						}else{
							if(browseEpisode.equals(collect.episode)){
								collect.hasUpdate = false;
							}else if (item.has("effectiveTime")){
								collect.effectiveTime =	item.optString("effectiveTime");
								if(collect.effectiveTime.length()>0 && currentDate != null){
									// A malformed effectiveTime throws here and ends the whole
									// parse with postMessage(1).
									Date lastUpdateDate=sdf.parse(collect.effectiveTime);
									long durationDays = (currentDate.getTime() - lastUpdateDate.getTime())/(1000*60*60*24);
									if(durationDays>=0 && durationDays<=30){
										collect.hasUpdate = true;
										if(CommonUtil.isHotChannel(collect.code)){
											code = collect.code;
										}
									}
								}
								
							}
						}
						// Inserting at 0 reverses collectList relative to the response, while
						// allItems keeps response order.
						collectList.add(0,collect);					
						allItems.add(collect);
						allSids.add(collect.sid);
						
						String tt = collect.contentType;
					
						// Both per-type lists are created together so that item and sid positions
						// stay aligned.
						if (itemsByType.get(tt) == null) {
							ArrayList itemList = new ArrayList();
							ArrayList sidList = new ArrayList();
							itemsByType.put(tt, itemList);
							sidsByType.put(tt, sidList);
						}


						((ArrayList)itemsByType.get(tt)).add(collect);
						((ArrayList)sidsByType.get(tt)).add(collect.sid);
					
						// History entries go under code, so hot channels without a recent update
						// and non-hot movies share the list keyed by code's initial value.
						if(collect.contentType.equals("movie") || CommonUtil.isHotChannel(collect.code)){	
							if (playItems.get(code) == null) {
								ArrayList itemList = new ArrayList();
								ArrayList sidList = new ArrayList();
								playItems.put(code, itemList);
								playSids.put(code, sidList);
							}
							
							ProgramItem history = CommonUtil.toHistoryItem(collect);
							// Hot-channel items are capped at six per list and ranked 3 for tv,
							// else 1. A movie that isn't hot, or a hot movie past the cap, is
							// added with rank 0, and a hot non-movie past the cap is dropped.
							if(CommonUtil.isHotChannel(collect.code)&&((ArrayList) playItems.get(code)).size()<6){
								if(history.contentType.equals("tv")){
									history.rank = 3;
								}else{
									history.rank = 1;
								}
								((ArrayList) playItems.get(code)).add(history);
								((ArrayList) playSids.get(code)).add(history.sid);
							}
							else if(collect.contentType.equals("movie")){
								history.rank = 0;
								((ArrayList) playItems.get(code)).add(history);
								((ArrayList) playSids.get(code)).add(history.sid);
							}
						}
					}
				}
				
				AppSettings.getInstance().addLocalList("collectData", collectList);
	
				
				// Each item is passed to removeCollectItem only after the whole list has been
				// stored under collectData.
				for(int i = 0;i < collectList.size();i++){
					AppSettings.getInstance().removeCollectItem((CollectItem) collectList.get(i));
				}
				
				
				LogReporter.logDebug(tag,"collect contentType: itemSize:"+collectList.size());
				postMessage(2);
			}else{
				postMessage(1);
			}
		} catch (Exception e) {		
			postMessage(1);
		}
	
	}
		
	/**
	 * Posts 1 for a negative status or text that fails to parse, otherwise 2; no state changes.
	 */
	private void checkStatus(){
		try {
			JSONObject object = new JSONObject(this.key);
			if(object.getInt("status")<0){
				postMessage(1);
			}else{
				postMessage(2);
			}
		}catch(Exception e){
			postMessage(1);		
		}
	}
	
	/**
	 * hasCollect is reset only on a non-negative status, so a failed reply leaves isCollected with
	 * its previous answer.
	 */
	private void parseHasCollect(){
		try {
			JSONObject object = new JSONObject(this.key);
	
			if(object.getInt("status")<0){
				postMessage(1);
			}else{
				hasCollect = false;
				object = object.getJSONObject("data");
				if(object.getInt("hasCollect")==1)
					hasCollect = true;
				
				postMessage(2);
			}
		}catch(Exception e){
			postMessage(1);		
		}
	}
	
	/**
	 * Only status exactly 200 counts as success here, unlike the >= 0 checks elsewhere. Each
	 * collected sid goes to the first of tv, comic, jilu, zongyi and kids whose sid list holds it,
	 * and other types are skipped. The result is posted both here and to ProgramUpdateParser.
	 */
	private void parseUpdateResult(){
		try {
			JSONObject object = new JSONObject(this.key);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date currentDate = null;
			try {
				currentDate = sdf.parse(CommonUtil.getCurrentTimeText());
			} catch (ParseException e) {

			}
			if(object.getInt("status")== 200){
				JSONArray array = object.getJSONArray("items");
				for(int i = 0 ; i < array.length();i++){
					JSONObject data = (JSONObject) array.opt(i);
					String episode = data.optString("episode");
					String sid = data.optString("sid");
					String updateTime = data.optString("updateTime");
					if(allSids.contains(sid)){
						if (sidsByType.containsKey("tv")&& ((ArrayList)sidsByType.get("tv")).contains(sid)){
							updateEpisode("tv",episode, updateTime, sid);
						}else if (sidsByType.containsKey("comic")&& ((ArrayList)sidsByType.get("comic")).contains(sid)){
							updateEpisode("comic",episode, updateTime, sid);
						}else if (sidsByType.containsKey("jilu")&& ((ArrayList)sidsByType.get("jilu")).contains(sid)){
							updateEpisode("jilu",episode, updateTime, sid);
						}else if (sidsByType.containsKey("zongyi")&& ((ArrayList)sidsByType.get("zongyi")).contains(sid)){
							updateEpisode("zongyi",episode, updateTime, sid);
						}else if (sidsByType.containsKey("kids")&& ((ArrayList)sidsByType.get("kids")).contains(sid)){
							updateEpisode("kids",episode, updateTime, sid);
						}
					}
				}
				postMessage(2);
				ProgramUpdateParser.getInstance().postMessage(2);
			}else{
				postMessage(1);
				ProgramUpdateParser.getInstance().postMessage(1);
			}	
		}catch(JSONException e){
			postMessage(1);
			ProgramUpdateParser.getInstance().postMessage(1);
			e.printStackTrace();
			LogReporter.logDebug(tag, "parse result error");
		} 

	} 
	
	/**
	 * Must be called before run(); choosing 0 also clears loaded until the next list parse.
	 */
	public void setMode(int type){
		taskType = type;	
		if(taskType == 0)
			loaded = false;
	}
	
	/**
	 * Marks one sid as seen: it deselects the sid's history entry under code and clears hasUpdate
	 * on its per-type item, each found by the sid's position in the paired sid list. Missing keys
	 * or sids change nothing.
	 */
	public void clearNewFlag(String contentType, String code,String sid){
		if(playItems.containsKey(code)){
			ArrayList list = (ArrayList) playSids.get(code);
			if(list != null && list.size()>0 ){
				int index = list.indexOf(sid);
				if(index >=0 && index < ((ArrayList) playItems.get(code)).size())
					((ProgramItem) ((ArrayList) playItems.get(code)).get(index)).selected = false;
			}
		}
		ArrayList tempList = getSids(contentType);
		if(tempList != null ){
			ArrayList tempItems = getItems(contentType);
			if (tempItems != null) {
				int index = tempList.indexOf(sid);
				if (index >= 0 && index < tempItems.size())
					((CollectItem) tempItems.get(index)).hasUpdate = false;
			}
		}
		
		
	}
	
	/**
	 * Adding puts the item at the front of every list, which keeps the paired lists aligned, and a
	 * sid already present for the type is ignored. Removing drops the same position from the item
	 * and sid lists. Both paths stamp updateTime with the current time.
	 */
	public void updateItem(boolean add,String contentType,CollectItem item){
		item.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (sidsByType.containsKey(contentType) == false){
			ArrayList itemList = new ArrayList();
			ArrayList code_item_list=new ArrayList();
			ArrayList sidList = new ArrayList();
			ArrayList code_sid_list=new ArrayList();
			
			itemsByType.put(contentType, itemList);
			sidsByType.put(contentType, sidList);
			// Only movies get play lists keyed by contentType here; other types are filed by
			// channel code.
			if(contentType.equals("movie")){
				playItems.put(contentType,code_item_list );
				playSids.put(contentType,code_sid_list );
			}
		}
		
		
		if(add){			
			try{
				if(((ArrayList)sidsByType.get(contentType)).contains(item.sid))
					return ;
			}catch(Exception e){
				LogReporter.logError(tag,"collectParser error");
				return ;
			}
			
			AppSettings.getInstance().removeCollectItem(item);			
			allItems.add(0,item);		
			((ArrayList)itemsByType.get(contentType)).add(0,item);
			((ArrayList)sidsByType.get(contentType)).add(0,item.sid);
			
			allSids.add(0,item.sid);
			changed = true;
			// The history entry is added only when this contentType already has a play list.
			if(playItems.get(contentType) != null){
				((ArrayList) playItems.get(contentType)).add(0, CommonUtil.toHistoryItem(item));
				if(playSids.containsKey(contentType))
					((ArrayList)playSids.get(contentType)).add(0,item.sid);
			}
			
		}else if (sidsByType.get(contentType) != null
				&& ((ArrayList)sidsByType.get(contentType)).contains(item.sid)){
			AppSettings.getInstance().addDataRecord(item.sid);
			// The sid's index in the type's sid list also locates its item, since the two lists
			// are kept in step.
			int index = ((ArrayList)sidsByType.get(contentType)).indexOf(item.sid);
			
			if(index<((ArrayList)sidsByType.get(contentType)).size() && index>=0 && index < ((ArrayList)itemsByType.get(contentType)).size()){
				((ArrayList)sidsByType.get(contentType)).remove(index);
				((ArrayList)itemsByType.get(contentType)).remove(index);
				
				for(int i = 0 ; i<allItems.size();i++){
					CollectItem cl = (CollectItem) allItems.get(i);
					if(cl == null)
						continue;
					if(cl.sid.equals(item.sid)){						
						allItems.remove(i);
						break;
					}
				}	
			}			
			// Movies are looked up in the play lists by contentType, other items by their channel
			// code.
			String code =contentType;
			if(!item.contentType.equals("movie"))
				code = item.code;
			
			if(playSids.containsKey(code))
				index = ((ArrayList)playSids.get(code)).indexOf(item.sid);
			if(playItems.get(code) != null && index>=0){		
				((ArrayList)playItems.get(code)).remove(index);
				((ArrayList)playSids.get(code)).remove(index);
			}
				
			// Recomputed only for the log line below.
			index = allSids.indexOf(item.sid);
			
			boolean isRemove = allSids.remove(item.sid);
			LogReporter.logDebug("remove item:", "index= " + index + ", sid= " + item.sid + ", result= " + isRemove);
			changed = true;
		}
		if(changed){
			AppSettings.getInstance().addLocalCollect("collectData", add, item);
		}
	}
	
	
	/**
	 * Returns the live per-type list rather than a copy, or null for an unknown type.
	 */
	public ArrayList getItems(String key){
		if(itemsByType.containsKey(key))
			return (ArrayList) itemsByType.get(key);	
		return null;
	}
	
	/**
	 * Clears only the in-memory indexes; AppSettings is not touched.
	 */
	public void clearAll(){
		allItems.clear();
		itemsByType.clear();
		sidsByType.clear();
		allSids.clear();
		playSids.clear();
		playItems.clear();
		
	}
	
	/**
	 * Logs every stored sid, then checks membership across all types.
	 */
	public boolean containsSid(String contentType,String sid){
		boolean isIn=false;
		for(int i=0;i<allSids.size();i++){
			LogReporter.getInstance();
			LogReporter.logDebug("collect sid: ", (String) allSids.get(i));
		}
		isIn=allSids.contains(sid);
		return isIn;
	}
	
	public ArrayList getAllItems(){
		return  allItems;	
	}
	
	public ArrayList getPlayItems(String code){
		if(playItems.containsKey(code))
			return (ArrayList) playItems.get(code);	
		return null;
	}
	
	public ArrayList getSids(String key){
		if(sidsByType.containsKey(key))
			return (ArrayList)sidsByType.get(key);
		return null;
	}
	
	/**
	 * True only when the type has a sid list and a non-empty item list.
	 */
	public boolean hasItems(String key){
		if(!sidsByType.containsKey(key))
			return false;
		if(((ArrayList)itemsByType.get(key)).size()>0)
			return true;
		return false;
	}
	
	/**
	 * Flattens every per-type list from AppSettings' stored idIndex into a new list, in the map's
	 * key order.
	 */
	public ArrayList getAllCollected() {
		ArrayList list = new ArrayList();
		Map indexes = AppSettings.getInstance().getReserveInfo(false).idIndex;
		Iterator iterator = indexes.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			list.addAll((Collection)indexes.get(key));			
		}
		return list;
	}
	
	/**
	 * Walks the type's items from last to first, sending requestProgramCollect(false, ...) and
	 * addCollect(false, item) for each, then drops the key from all four maps and from
	 * AppSettings.
	 */
	public void removeType(String key){
		if(itemsByType.containsKey(key)){			
			ArrayList tempItems=(ArrayList) itemsByType.get(key);
			if(tempItems!=null){
				for(int i=tempItems.size()-1;i>=0;i--){
					CollectItem item = (CollectItem) tempItems.get(i);
					DataManager.getInstance().requestProgramCollect(false,  item.sid, item.code, item.episode,null);
					DataManager.getInstance().addCollect(false, item);
				}
			}
			itemsByType.remove(key);
		}
			
		if(sidsByType.containsKey(key))
			sidsByType.remove(key);
		if(playItems.containsKey(key))
			playItems.remove(key);
		if(playSids.containsKey(key))
			playSids.remove(key);
		AppSettings.getInstance().removeDataItemKey(key);
	}
	
	public boolean isLoaded(){
		return loaded;
		
	}
	public boolean isCollected(){
		return hasCollect;
	}
	
	public boolean hasChanged(){	
		return changed;
	}
	
	public void resetChanged(){	
		changed = false;
	}
	
	
	/**
	 * Like removeType for every type, except that subject items use requestSubjectCollect. Keys
	 * are gathered first and removed only after iteration, since changing itemsByType while
	 * iterating its key set would throw ConcurrentModificationException.
	 */
	public void removeAll() {	
		int index = 0;
		Iterator iterator = itemsByType.keySet().iterator();
		ArrayList list = new ArrayList();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			list.add(key);
			ArrayList tempItems = (ArrayList) itemsByType.get(key);
			if (tempItems != null) {
				for (int i = tempItems.size() - 1; i >= 0; i--) {
					CollectItem item = (CollectItem) tempItems.get(i);
					if (item.contentType.equals("subject")) {
						DataManager.getInstance().requestSubjectCollect(false, item, null);

					} else {

						DataManager.getInstance().requestProgramCollect(false, item.sid, item.code,
								item.episode, null);
					}
					DataManager.getInstance().addCollect(false, item);
				}
			}

		}

		if (list != null && list.size() > 0) {
			while (index < list.size()) {
				String key = (String) list.get(index);
				itemsByType.remove(key);
				if (sidsByType.containsKey(key))
					sidsByType.remove(key);
				if (playItems.containsKey(key))
					playItems.remove(key);
				if (playSids.containsKey(key))
					playSids.remove(key);
				AppSettings.getInstance().removeDataItemKey(key);
				index++;
			}
			// allItems and allSids are cleared only when at least one type existed.
			allItems.clear();
			allSids.clear();
		}
	
	}
	
	/**
	 * Makes every index refer to the FilterCollection held by AppSettings, so later edits here
	 * change those same maps and lists. It then requests program updates for the history sids,
	 * joined unquoted, e.g. sids a and b give [a,b].
	 */
	public void loadCollectList() {
		boolean load = false;
		FilterCollection info = AppSettings.getInstance().getReserveInfo(load);
		playSids = info.extraIndex;
		sidsByType = info.typeIndex;
		allSids = info.favorites;
		playItems = info.nameIndex;
		itemsByType = info.idIndex;
		allItems = info.recommendations;

		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < info.history.size(); i++) {
			if (i > 0)
				text.append(",");
			text.append((String) info.history.get(i));
		}
		text.append("]");
		DataManager.getInstance().requestProgramUpdate(text.toString(),
				new CollectListener(this), 2);
		loaded = true;
	}

	/**
	 * Runs the parser chosen by setMode; any other taskType does nothing.
	 */
	@Override
	public void run() {	
		switch(taskType){
		case 0:
			parseCollectList();
			break;
		case 1:
			checkStatus();
			break;
		case 2:
			parseHasCollect();
			break;
		case 3:
			parseUpdateResult();
			break;
		}
		
	}

}
