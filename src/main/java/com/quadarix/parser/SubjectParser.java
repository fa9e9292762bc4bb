/*
 * Parses a subject response: header fields go into a new SubjectData, and the layout regions come
 * from the first subjectPages entry. Items are then read from the subjectItems array named by the
 * first region whose objectType is 6. Each item is added to subjectInfo.items and, unless its
 * linkType is 7, also added as a ProgramItem to subjectItems. Any exception, including malformed
 * numbers, posts message 1.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ExhibitionItem;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectParser extends ContentLoader
{
	private static SubjectParser instance = null;
	public static SubjectParser getInstance()
	{
		if(instance == null)
		{
			instance = new SubjectParser();
		}
		return instance;
	}
	private SubjectData subjectInfo = new SubjectData();
    private ArrayList subjectItems 	= new ArrayList();
	private String logTag = "SubjectParser";
	
	
	public SubjectData getSubjectInfo()
	{
		return subjectInfo;
	}
	
	public ArrayList getSubjectItems()
	{
		return subjectItems;
	}
	
	/**
	 * subjectInfo becomes null, and getSubjectInfo returns null until the next run creates a new
	 * one.
	 */
	public void reset()
	{
		subjectInfo = null;
		subjectItems.clear();
	}
	
	@Override
	public void run()
	{
		try
		{
			JSONObject jsonObject = new JSONObject(key);
            JSONObject jsSb = jsonObject.getJSONObject("subject");
			subjectInfo = new SubjectData();
			subjectInfo.keywords = jsSb.optString("keywords");
			subjectInfo.weiboUrl = jsSb.optString("weiboUrl");
            subjectInfo.name = jsSb.optString("name");
            // title, information and code are required, because getString throws when any of them
            // is absent.
            subjectInfo.title = jsSb.getString("title");
            subjectInfo.information = jsSb.getString("information");
            subjectInfo.code = jsSb.getString("code");
            subjectInfo.icon = jsSb.optString("icon1");
            subjectInfo.subscriptCode = jsSb.optString("subscriptCode");
            subjectInfo.subscriptUrl = jsSb.optString("subscriptUrl");
            if (1 == jsSb.optInt("isStore")) {
            	subjectInfo.stored = true;
            } else {
            	subjectInfo.stored  = false;
            }
            
            LogReporter.logDebug(
                    "tag", "sbjectInfo.keyword:" + subjectInfo.keywords);
			// Names the subjectItems array to read, and is set from the first region with
			// objectType 6.
			String tag = "";
			JSONArray pagearr = jsSb.getJSONArray("subjectPages");
			//只取第一个页面
			if(pagearr.length() > 0)
			{
				JSONObject jsSub1 = (JSONObject)pagearr.opt(0);
				subjectInfo.type = jsSub1.optInt("mode");
                LogReporter.logDebug(
                        "tag", "sbjectInfo.subjectMode:"
                                + subjectInfo.type);
				subjectInfo.backgroundImage = jsSub1.getString("backgroundImage");
				subjectInfo.showIndex = false;
				if(jsSub1.optInt("showIndex") == 1)
				{
					subjectInfo.showIndex = true;
				}
				subjectInfo.showScore = false;
				if(jsSub1.optInt("showScore") == 1)
				{
					subjectInfo.showScore = true;
				}
				subjectInfo.alignment = 0;
				// alignment is optional: when it is missing it stays 0 and only a stack trace is
				// printed.
				try {
				    subjectInfo.alignment = jsSub1.getInt("alignment");
				}catch(Exception e) {
                        e.printStackTrace();
				}
				subjectInfo.regions = new ArrayList();
				JSONArray regionarr = jsSub1.getJSONArray("subjectRegions");
				for(int j=0;j<regionarr.length();j++)
				{
					ExhibitionItem item = new ExhibitionItem();
					JSONObject jsSub2 = (JSONObject)regionarr.opt(j);
					String location = jsSub2.optString("location");
					// location holds corner coordinates "x1,y1,x2,y2"; "10,20,110,70" gives x 10,
					// y 20, width 100 and height 50, and fewer than four parts throws.
					String[] locArr = location.split(",");
					item.locationX = Integer.parseInt(locArr[0]);
					item.locationY = Integer.parseInt(locArr[1]);
					item.width = Integer.parseInt(locArr[2]) - item.locationX;
					item.height = Integer.parseInt(locArr[3]) - item.locationY;
					item.itemWidth = jsSub2.optInt("item_width");
					item.itemHeight = jsSub2.optInt("item_height");
					item.type = jsSub2.optInt("type");
					// Type 1 regions carry value directly; in other regions objectType 12 supplies
					// objectCode as value, and the first objectType 6 fixes tag.
					if(item.type == 1)
					{
						item.value = jsSub2.optString("value");
					}
					else
					{
						item.objectType = jsSub2.optInt("objectType");
						if(item.objectType == 12)
						{
							item.value = jsSub2.optString("objectCode");
						}
						else if(item.objectType == 6 && tag.length() == 0)
						{
							tag = jsSub2.optString("objectCode");
						}
					}
					item.pageSize = jsSub2.optInt("pageSize");
					item.showFontColor = jsSub2.optString("showFontColor");
					item.hidFontColor = jsSub2.optString("hidFontColor");
					subjectInfo.regions.add(item);
					
				}
			}
			// subjectItems is required, because getJSONObject throws when it is absent.
			JSONObject jsItems = jsonObject.getJSONObject("subject").getJSONObject("subjectItems");
			// subjectItems is cleared only after the header and layout have been parsed, so an
			// earlier failure keeps the previous list.
			subjectItems.clear();
			if(jsItems != null)
			{
				subjectInfo.items = new ArrayList();
				JSONArray tmpArr = jsItems.optJSONArray(tag);
				if (tmpArr != null){
					for(int i=0;i<tmpArr.length();i++)
					{
						SubjectItem item = new SubjectItem();
						JSONObject jsSub1 =(JSONObject)tmpArr.opt(i);
						// value serves as both the item value and its image URL.
						item.value = item.imageUrl = jsSub1.optString("value");
						item.sid = jsSub1.optString("item_sid");
						item.title = jsSub1.optString("title");
						item.contentType = jsSub1.optString("item_contentType");
						item.duration = jsSub1.optInt("item_duration");
						item.source = jsSub1.optString("item_source");
						item.timeline = jsSub1.optString("timeline");
						item.subhead = jsSub1.optString("subhead");
						item.information = jsSub1.optString("item_information");
						item.linkType = jsSub1.optInt("link_type");
						item.linkValue = jsSub1.optString("link_value");
						item.score = jsSub1.optString("item_score");
						// item_type defaults to 2.
						item.type = jsSub1.optInt("item_type",2);

						item.subscriptCode = "";
						item.subscriptUrl = "";
						if(jsSub1.has("subscriptCode"))
						{
							item.subscriptCode = jsSub1.optString("subscriptCode");
						}
						if(jsSub1.has("subscriptUrl"))
						{
							item.subscriptUrl = jsSub1.optString("subscriptUrl");
						}

						subjectInfo.items.add(item);

						// linkType 7 entries appear in the subject items but are left out of the
						// program list.
						if(item.linkType != 7){
							ProgramItem program = new ProgramItem();
							program.contentType = jsSub1.optString("item_contentType");
							program.videoId = jsSub1.optString("item_sid");
							program.imageUrl = jsSub1.optString("value");
							program.title = jsSub1.optString("title");
							subjectItems.add(program);
						}
					}
				}
			}
			
			postMessage(2);
		}
		catch(Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse error");
		}
	}
}
