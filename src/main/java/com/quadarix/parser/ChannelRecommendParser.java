/*
 * Parses a position's JSON from the inherited key into the single RecommendChannelGroup built in
 * the constructor, refilling its item list on each run. Each entry becomes a LiveItem whose image
 * is chosen by picType and whose icon depends on the position type. Mode 1 keeps only items with
 * link_type 1, while mode 0 keeps all items and passes the raw response to recordEvent. Callers
 * receive the same group and list objects every time, so their contents change with each run.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.RecommendChannelGroup;
import com.quadarix.model.LiveItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRecommendParser extends ContentLoader {
	private static ChannelRecommendParser instance = null;
	private String logTag = "ChannelRecommendParser";
	private RecommendChannelGroup channel;
	private int mode = 0;
	
	public ChannelRecommendParser()
	{
		channel = new RecommendChannelGroup();
		channel.items = new ArrayList();
	}
	
	public static ChannelRecommendParser getInstance()
	{
		if (instance == null)
		{
			instance = new ChannelRecommendParser();
		}
		
		return instance;
	}
	
	public void setMode(int m)
	{
		mode = m;
	}
	
	public RecommendChannelGroup getChannel(){
		return channel;
	}
	
	public ArrayList getChannelItems() {
		return channel.items;
	}
	
	public void run()
	{
		try
		{
			JSONObject jo = new JSONObject(key);
			if(jo.getInt("status")>=0)
			{
				jo = jo.getJSONObject("position");
				// The position title is stored in url and its code in name.
				channel.url = jo.optString("title");
				channel.name = jo.optString("code");
				int ptype = jo.optInt("type");
				
				// Cleared before the items are parsed, so an exception midway leaves a partial
				// list in the shared group.
				channel.items.clear();
				
				JSONArray ja = jo.getJSONArray("positionItems");
				for(int i = 0; i < ja.length(); i++)
				{
					JSONObject job = (JSONObject)ja.opt(i);
					LiveItem item = new LiveItem();
					
					item.isHd = job.optInt("item_isHd");
					item.type = job.optInt("type");
					// picType 0, 1 and 2 pick value, icon1 and icon2; any other value gives no
					// image.
					switch(job.optInt("picType"))
					{
						case 0:
							item.image = job.optString("value");
							break;
						case 1:
							item.image = job.optString("icon1");
							break;
						case 2:
							item.image = job.optString("icon2");
							break;
						default:
							item.image = "";
							break;
					}
					
					// Images not starting with "http" are dropped, so a relative path becomes "".
					if(!item.image.startsWith("http")){
						item.image = "";
					}
					
					// For position type 5 the chosen image stays and item_icon1 becomes the icon.
					// Otherwise item_icon1 serves only as a fallback image, and the icon is empty.
					if(ptype==5){
						item.icon = job.optString("item_icon1");
					}else{
						if(item.image.length()==0){
							item.image = job.optString("item_icon1");
						}
						item.icon = "";
					}
					
					item.linkType = job.optInt("link_type");
					item.sid = job.optString("item_sid");
					item.playTime = job.optString("play_time");
					
					item.itemTitle = job.optString("item_title");
					item.title = job.optString("title");
					
					item.validTime = job.optString("valid_time");
					item.invalidTime = job.optString("invalid_time");
					item.code = job.optString("item_code");
					
					item.contentType = job.optString("item_contentType");
					item.score = job.optString("item_score");
					
					item.episode = job.optString("item_episode");
					item.episodeCount = job.optString("item_episodeCount");
					
					// Mode 1 drops every item whose link_type is not 1, including items without
					// the field, since optInt reads a missing field as 0.
					if(mode==1 && item.linkType!=1)
						continue;
					
					channel.items.add(item);
				}
				
				if(mode==0)
				{
					recordEvent("homeLive",key);
				}
				
				LogReporter.logDebug(logTag, "channel title:" + channel.url + " size:" + channel.items.size());
				
				postMessage(2);
			}else
			{
				postMessage(1);
			}
		} catch (JSONException e) 
		{
			postMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
}
