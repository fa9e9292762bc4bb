/*
 * Turns a program-detail JSON response, held in the inherited key, into one shared DetailInfo that
 * run refills on each call. It reports the outcome through postMessage: 2 on success, 1 on a
 * negative status or a JSONException. Metadata, tags, labels, people and stills are copied first.
 * Then the playable and trailer sources are deduplicated and ranked by parseMediaFiles and
 * parseTrailerFiles against the configured source list, using aliases loaded on demand. setMode
 * must be called before run: mode 1 gathers episodes into extras as ProgramItem objects, while any
 * other mode fills episodeGroups and monthGroups with ItemMeta entries.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppConfig;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.KeyValue;
import com.quadarix.model.LinkEntry;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailParser extends ContentLoader {
	
	private String tag = "DetailParser";	
	//结构化数据
	private DetailInfo data = new DetailInfo();
    /**
     * Maps a raw source code to its alias; it is package-visible because SourceOrderComparator and
     * TrailerOrderComparator read it while sorting, and loadSourceAliases fills it lazily.
     */
    Map sourceAliases = new HashMap();
    /**
     * Chooses the episode layout in run: 1 builds ProgramItem extras, any other value builds
     * ItemMeta groups.
     */
    private int mode = 0;

    /**
     * Every list is created here so run can clear and refill them without null checks.
     */
    public DetailParser(){
		data.directors = new ArrayList();
		data.actors = new ArrayList();
		data.tags = new ArrayList();
		data.stills = new ArrayList();
		data.monthGroups = new ArrayList();//月期剧集表
		data.episodeGroups = new ArrayList();//剧集表
		data.playList = new ArrayList();
		data.labels = new ArrayList();
		data.extras = new ArrayList();
		data.relatedItems = new ArrayList();
        data.sources = new ArrayList();
		data.sid = "";
        sourceAliases.clear();
	}
	
	//微电影结构化
	private ProgramItem parseEpisode(JSONObject item){
		
		// Keys are read in order, so the first missing key throws into the empty catch; the item
		// is still returned with that field and all later ones unset, e.g. a missing episode keeps
		// sid, title and icon.
		ProgramItem pitem = new ProgramItem();
		try{
			pitem.sid = item.getString("sid");//ID
			pitem.title = item.getString("title");
			pitem.icon = item.getString("icon1");
			pitem.episode = item.getString("episode");
			pitem.contentType = item.getString("contentType");
		}catch(Exception e){			
			
		}
		return pitem;
	}
	
	private static DetailParser instance = null;
    
    /**
     * Created on first call and shared afterwards, so every caller sees the same DetailInfo and
     * mode.
     */
    public static DetailParser getInstance(){
    	
    	if(instance == null){
    		
    		instance = new DetailParser();
    	}
    	
    	return instance;
    }

    //结构化详情播放地址数据
    private void parseMediaFiles(JSONArray mediaFiles){

        // Sources whose alias is in the configured quality list are ranked and go straight into
        // playList; all others collect in ordinaryList in input order. Duplicates are dropped,
        // keeping the first: by alias for aliased codes, by raw code otherwise.
        try{

            List sourceList = new ArrayList();

            KeyValue media;
            // baiduCount counts unaliased baiduyun1/baiduyun2 entries; baiduCode holds the
            // ordinaryList index of the last one seen.
            int i,baiduCount = 0, baiduCode = -1;//百度云1&2
            loadSourceAliases();
            sourceList.clear();
            List ordinaryList = new ArrayList();
            List codeList = new ArrayList();

            ArrayList sourceQuality = AppConfig.getInstance().getSourceListParsed();

            for(i = 0; i < mediaFiles.length(); i++){

                JSONObject jsonObject = (JSONObject)mediaFiles.opt(i);
                media = new KeyValue();
                // A missing source or url key throws into the empty catch, leaving playList with
                // only the ranked entries added so far, unsorted.
                media.code = jsonObject.getString("source");
                media.name = jsonObject.getString("url");
                String code ;
                // A null alias means the code has no mapping, so it is deduplicated by raw code
                // instead.
                String sourceName = (String)sourceAliases.get(media.code);
                if (sourceName != null) {
                    if (sourceList.contains(sourceName)) {
                        continue;
                    }
                    if (-1 == sourceQuality.indexOf(sourceName)) {
                        ordinaryList.add(media);
                    } else {
                        data.playList.add(media);
                    }
                    sourceList.add(sourceName);
                } else {
                    code = media.code;
                    if (codeList.contains(code)) {
                        continue;
                    }
                    ordinaryList.add(media);
                    if (code.equals("baiduyun1") || code.equals("baiduyun2")) {
                        baiduCount++;
                        baiduCode = ordinaryList.size() - 1;
                    }
                    codeList.add(code);
                }
                LogReporter.logDebug("detail", "src:" + media.code + " playurl:" + media.name);
            }
            // Only ranked entries are in playList here. Example: A aliased at quality index 2, B
            // at index 0, then unaliased baiduyun2 C give playList [B, A, C], with C recoded to
            // baiduyun below.
            Collections.sort(data.playList, new SourceOrderComparator(this, sourceQuality));
            // The plain baiduyun code is used only when exactly one numbered Baidu entry survived;
            // with both present they keep their numbered codes.
            if (baiduCount == 1 && baiduCode != -1) {
                ((KeyValue) ordinaryList.get(baiduCode)).code = "baiduyun";
            }

            // Appended after sorting, so ordinary sources always follow ranked ones and keep their
            // input order.
            for (Iterator iterator = ordinaryList.iterator(); iterator.hasNext();) {
                KeyValue keyValue = (KeyValue) iterator.next();
                data.playList.add(keyValue);
            }
            sourceList.clear();
        } catch(Exception e){
        }
    }

    private void parseTrailerFiles(JSONArray trailerFiles){

        // Same ranking and deduplication as parseMediaFiles, written to relatedItems, which run
        // clears beforehand, and sorted with TrailerOrderComparator.
        try{

            List sourceList = new ArrayList();

            KeyValue media;
            int i,baiduCount = 0, baiduCode = -1;//百度云1&2
            loadSourceAliases();
            sourceList.clear();
            List ordinaryList = new ArrayList();
            List codeList = new ArrayList();

            ArrayList sourceQuality = AppConfig.getInstance().getSourceListParsed();

            for(i = 0; i < trailerFiles.length(); i++){

                JSONObject jsonObject = (JSONObject)trailerFiles.opt(i);
                media = new KeyValue();
                media.code = jsonObject.getString("source");
                media.name = jsonObject.getString("url");
                String code ;
                String sourceName = (String)sourceAliases.get(media.code);
                if (sourceName != null) {
                    if (sourceList.contains(sourceName)) {
                        continue;
                    }
                    if (-1 == sourceQuality.indexOf(sourceName)) {
                        ordinaryList.add(media);
                    } else {
                        data.relatedItems.add(media);
                    }
                    sourceList.add(sourceName);
                } else {
                    code = media.code;
                    if (codeList.contains(code)) {
                        continue;
                    }
                    ordinaryList.add(media);
                    if (code.equals("baiduyun1") || code.equals("baiduyun2")) {
                        baiduCount++;
                        baiduCode = ordinaryList.size() - 1;
                    }
                    codeList.add(code);
                }
                LogReporter.logDebug("detail", "src:" + media.code + " playurl:" + media.name);
            }
            Collections.sort(data.relatedItems, new TrailerOrderComparator(this, sourceQuality));
            if (baiduCount == 1 && baiduCode != -1) {
                ((KeyValue) ordinaryList.get(baiduCode)).code = "baiduyun";
            }

            for (Iterator iterator = ordinaryList.iterator(); iterator.hasNext();) {
                KeyValue keyValue = (KeyValue) iterator.next();
                data.relatedItems.add(keyValue);
            }
            sourceList.clear();
        } catch(Exception e){
        }
    }

    /**
     * Fetches the map only while the current one is empty, replacing the field; if CommonUtil
     * returns an empty map, the lookup repeats on the next call.
     */
    private void loadSourceAliases(){
		
		if(sourceAliases.size() <= 0){
			
			sourceAliases = CommonUtil.getSourceIdMap();
		}
	}

    public void setMode(int nt){

        mode = nt;
    }


	//获取结构化数据
	public DetailInfo getData(){
		
		return data;
	}
	
	public void clear(){
		data.reset();
	}
	
	@Override
	public void run(){
		try {

			JSONObject jsonObject;
			JSONObject linkObject;
			JSONObject metaData;

			// key is the inherited field holding the response text.
			jsonObject = new JSONObject(key);			
 			// position tracks progress: 0 at start, 2 for a negative status, 1 once the status
 			// passes.
 			data.position = 0;
 			
			// A negative status returns before any other field is touched, so the previous run's
			// data stays in place.
			if(jsonObject.getInt("status") < 0){
				
				data.position = 2;
				postMessage(1);
				return;				
			}
			
			data.position = 1;
			linkObject = jsonObject.getJSONObject("program");
			metaData = linkObject.getJSONObject("metadata");
			data.isHD = metaData.getInt("isHd");
			data.duration = metaData.getInt("duration");
			data.episodeCount = metaData.getString("episodeCount");
			data.episode = metaData.getString("episode");
			data.sid = metaData.getString("sid");
			data.type = metaData.getString("contentType");
			data.title = metaData.getString("title");
			data.imgUrl = metaData.getString("icon1");
			data.content = metaData.getString("intro");
			data.area = metaData.getString("area");
			data.year = metaData.getString("year");
			data.score = metaData.getString("score");
			data.year = metaData.getString("year");
			data.doubanId = metaData.getString("doubanId");
            data.source = metaData.optString("station");
			data.subTitle = "";
			data.language = "";
            data.publishDate = metaData.optString("programType");
			if (metaData.has("subscriptCode")) {
				data.subTitle = metaData.optString("subscriptCode");
			}
			if (metaData.has("subscriptUrl")) {
				data.language = metaData.optString("subscriptUrl");
		    }
			data.originalTitle = "";
			if (metaData.has("flag")) {
				data.originalTitle = metaData.optString("flag");
			}
			data.isOver = false;
			if (metaData.optInt("type") == 2) {
				data.isOver = true;
			}
			// A finished program (type 2) forces YG even over a subscriptCode. LG is set only for
			// HD items with no subscriptCode: isHd 1 without one gives LG, while isHd 1 with one
			// keeps that code.
			if (data.isOver) {
				data.subTitle = "YG";
			} else if ((data.isHD == 1) && (data.subTitle.length() == 0)) {
				data.subTitle = "LG";
			}
			// Only the exact string 1 sets the flag; a missing key throws and fails the whole
			// parse.
			if (metaData.getString("isTimeItem").equals("1")) {
				data.isTimeItem = 1;
			} else {
				data.isTimeItem = 0;
			}
			JSONArray tagArray = metaData.getJSONArray("tag");
			// Cleared before refilling because the same DetailInfo is reused across runs.
			data.tags.clear();
			for(int i = 0; i < tagArray.length(); i++){
				data.tags.add(tagArray.optString(i));
			}
			data.labels.clear();
			if (metaData.has("honor")) {
				JSONArray labelArray = metaData.getJSONArray("honor");
				for(int j = 0; j < labelArray.length(); j++){
					data.labels.add(labelArray.getString(j));
					if(data.labels.size() == 2){
						break;//最多只显示两个标签
					}
				}	
			}
			data.directors.clear();
			// Only these three types read director and cast; for them a missing array throws and
			// failure is posted.
			if(data.type.equals("movie") || data.type.equals("tv") || data.type.equals("comic")){

				JSONArray directorArray = metaData.getJSONArray("director");
				for(int j = 0; j < directorArray.length(); j++){
					data.directors.add(directorArray.optString(j));
				}
			}
			data.actors.clear();
			if (data.type.equals("movie") || data.type.equals("tv") || data.type.equals("comic")) {
				JSONArray performerArray = metaData.getJSONArray("cast");
				for (int j = 0; j < performerArray.length(); j++) {
					if (!data.directors.contains(performerArray.optString(j))) {
						data.actors.add(performerArray.optString(j));
					}
				}
			}
			data.sources.clear();
			if (metaData.has("doubanTags")) {
				JSONArray sourceArray = metaData.getJSONArray("doubanTags");
				for (int j = 0; j < sourceArray.length(); j++) {
					data.sources.add(sourceArray.optString(j));
				}
			}
			// Each host name is checked against actors and directors before being added, so a
			// repeated host appears only once.
			if (data.type.equals("zongyi")) {
				JSONArray hostArray = metaData.getJSONArray("toastmaster");
				for (int j = 0; j < hostArray.length(); j++) {
					if ((!data.actors.contains(hostArray.optString(j))) && (!data.directors.contains(hostArray.optString(j)))) {
						data.actors.add(hostArray.optString(j));
					}
				}
			}
			if (data.type.equals("mv")) {
				String performer = metaData.getString("actor");
				if ((performer != null) && (performer.length() > 0)) {
					data.actors.add(performer);
				}
			}
			JSONArray imgsArray = metaData.getJSONArray("Stills");
			data.stills.clear();
			for(int h = 0; h < imgsArray.length(); h++){

				JSONObject stillObject = (JSONObject)imgsArray.opt(h);
				LinkEntry useLink = new LinkEntry();
				useLink.code = stillObject.getString("picUrl");
				useLink.url = stillObject.getString("title");
				useLink.name = stillObject.getString("desc");
				data.stills.add(useLink);
			}


			linkObject = jsonObject.getJSONObject("program");
			
			JSONArray palyUrlList = linkObject.getJSONArray("mediaFiles");			
			data.playList.clear();
			// An empty mediaFiles array leaves playList empty without loading aliases.
			if(palyUrlList.length() > 0){
                parseMediaFiles(palyUrlList);
			}
			
			JSONArray relatedItems = linkObject.getJSONArray("trailerFiles");
			data.relatedItems.clear();
			if(relatedItems != null && relatedItems.length() > 0){
                parseTrailerFiles(relatedItems);
			}

			// Cleared in every mode but filled only when mode is 1.
			data.extras.clear();//微电影

			JSONArray episodeGrouplist = linkObject.getJSONArray("episodes");
			data.episodeGroups.clear();
			ItemMeta mitem;
			
			// Each episode goes through parseEpisode, so a missing field leaves that item partial
			// instead of failing the parse.
			if(mode == 1){
				for(int i = 0; i < episodeGrouplist.length(); i++){
					JSONObject episodeObject = (JSONObject)episodeGrouplist.opt(i);
					metaData = episodeObject.getJSONObject("metadata");
					
					ProgramItem pitem = parseEpisode(metaData);
					data.extras.add(pitem);
				}								
			}else{
				// Here a missing field throws and fails the parse; intro is stored in url.
				for(int i = 0; i < episodeGrouplist.length(); i++){
					JSONObject episodeObject = (JSONObject)episodeGrouplist.opt(i);
					metaData = episodeObject.getJSONObject("metadata");

					mitem = new ItemMeta();
					mitem.id = metaData.getString("sid");
					mitem.name = metaData.getString("title");
					mitem.url = metaData.getString("intro");
					mitem.icon = metaData.getString("icon1");
					mitem.description = metaData.getString("episode");
					mitem.extra = metaData.getString("contentType");
					data.episodeGroups.add(mitem);
				}
			}
			
			JSONArray monthGrouplist = linkObject.getJSONArray("monthGroup");
			data.monthGroups.clear();
			JSONArray grouplist;
			// In mode 1 every month group is flattened into extras after the episodes, and
			// monthGroups stays empty.
			if(mode == 1){
				ProgramItem pitem;
				ItemList ilist;	
				for(int i = 0; i < monthGrouplist.length(); i++){
					grouplist = monthGrouplist.optJSONArray(i);				
					ilist = new ItemList();
					ilist.items = new ArrayList();
					
					for(int j = 0; j < grouplist.length(); j++){
						linkObject = (JSONObject)grouplist.opt(j);
						metaData = linkObject.getJSONObject("metadata");
					
					    pitem = parseEpisode(metaData);
					    data.extras.add(pitem);
					}										
				}
								
			}else{
				// Each inner array becomes one ItemList, keeping the grouping; intro is not read
				// here.
				ItemList ilist;
				for(int i = 0; i < monthGrouplist.length(); i++){
					grouplist = monthGrouplist.optJSONArray(i);				
					ilist = new ItemList();
					ilist.items = new ArrayList();
					
					for(int j = 0; j < grouplist.length(); j++){
						linkObject = (JSONObject)grouplist.opt(j);
						metaData = linkObject.getJSONObject("metadata");
						
						mitem = new ItemMeta();
						mitem.id = metaData.getString("sid");
						mitem.name = metaData.getString("title");
						mitem.icon = metaData.getString("icon1");
						mitem.description = metaData.getString("episode");
						mitem.extra = metaData.getString("contentType");
						
						ilist.items.add(mitem);
					}				
					data.monthGroups.add(ilist);
				}
			}
			
			LogReporter.logDebug("detail", "detail OK");
			
			postMessage(2);//提交成功
			
		} catch (JSONException e) {
			// Fields set before the failing key keep their new values.
			postMessage(1);
			e.printStackTrace();
		}		
	}
}
