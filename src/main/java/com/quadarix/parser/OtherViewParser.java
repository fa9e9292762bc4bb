/*
 * Parses page-position responses in one of two modes set by setMode before run. Mode 0 fills a
 * single PageResult with one position's items. Mode 1 fills a list of PageResults, one per inner
 * array, plus an optional access entry, and getCurrentView then hands those lists out in rotation.
 * Each parse posts 2 on success and 1 on a negative status or any exception.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.CheckableItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherViewParser  extends ContentLoader {

	private String tag = "OtherViewParser";
	
	//结构化数据
	private PageResult view = new PageResult();
	private ArrayList viewList = new ArrayList();//更多列表
	private int mode = 0;
	/**
	 * Index of the list last returned by getCurrentView; -1 before the first call, so rotation
	 * starts at 0.
	 */
	private int cursor = -1;
	/**
	 * Stays null until a list response containing access is parsed.
	 */
	private CheckableItem access = null;
	
	public OtherViewParser(){
		
		view.items = new ArrayList();
	}	
	
	/**
	 * Reuses one object and resets selected first, so a missing or non-1 flag reads as false; a
	 * null argument changes nothing else.
	 */
	private void parseAccess(JSONObject jsonObject) {
		if (access == null) {
			access = new CheckableItem();
		}
		access.selected = false;
		if (jsonObject != null) {
			access.id = jsonObject.optString("title");
			if (jsonObject.optInt("flag") == 1) {
				access.selected = true;
			}
			access.url = jsonObject.optString("imgUrl");
			access.name = jsonObject.optString("content");
		}
	}
	
	/**
	 * Wraps past the end back to 0: with three lists, successive calls return 0, 1, 2, 0. With an
	 * empty list it returns 0, which getCurrentView rejects.
	 */
	private int nextIndex(){
		
		cursor++;
		
		if(cursor >= viewList.size()){
			cursor = 0;
		}
		return cursor;
	}
	
	private void parseView(){
		try {

			JSONObject jsonObject;
			JSONObject poseObj;
			EmptyPageItem pageItem;
			
			jsonObject = new JSONObject(key);
			
			if(jsonObject.getInt("status") < 0){
				
				postMessage(1);
		
				return;				
			}	
			
			poseObj = jsonObject.getJSONObject("position");
			
			// code is stored in title and the position title in url; the log below prints url as
			// the title.
			view.title = poseObj.getString("code");
			view.url = poseObj.getString("title");
			
			view.count = 0;
			view.items.clear();

			JSONArray datalist = poseObj.getJSONArray("positionItems");
			
			for(int i = 0; i < datalist.length(); i++){
				
				jsonObject = datalist.optJSONObject(i);
				pageItem = new EmptyPageItem();				
				
				pageItem.picType = jsonObject.getInt("picType");							
				
				switch(pageItem.picType){
				case 0:
					pageItem.picValue = jsonObject.getString("value");
					break;
				case 1:
					pageItem.picValue = jsonObject.getString("icon1");
					break;
				case 2:
					pageItem.picValue = jsonObject.getString("icon2");
					break;
				default:
					pageItem.picValue = "";
					break;
				}							
				
				pageItem.isHd = jsonObject.getInt("item_isHd");
				pageItem.duration = jsonObject.getInt("item_duration");
				pageItem.type = jsonObject.getInt("type");
				pageItem.extra = "";//ExtraInfo
				pageItem.contentType = jsonObject.getString("item_contentType");
				
				pageItem.linkType = jsonObject.getInt("link_type");
				pageItem.sid = jsonObject.getString("item_sid");
				pageItem.title = jsonObject.getString("title");
				pageItem.score = jsonObject.getString("item_score");
				pageItem.episodeCount = jsonObject.getString("item_episodeCount");
				pageItem.episode = jsonObject.getString("item_episode");
				pageItem.linkValue = jsonObject.getString("link_value");
				pageItem.subTitle = "";
				pageItem.subscriptUrl = "";
				view.items.add(pageItem);
			}													
			
			LogReporter.logDebug(tag, "title:" + view.url + " viewSize:" + view.items.size());
			postMessage(2);//提交成功
			
		} catch (Exception e) {
			// A missing field stops the loop; items added before it stay in view while failure is
			// posted.
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}		
	}
	
	//解析二维数组
	private void parseViewList(){
		
		try {			
			
			JSONObject jsonObject;
			JSONObject itemObject;
			JSONArray jsonArray;
			PageResult pItem;
			EmptyPageItem pageItem;
			
			jsonObject = new JSONObject(key);
			
			if(jsonObject.getInt("status") < 0){
				
				postMessage(1);
		
				return;				
			}			
			
			// Restarting the cursor makes the first getCurrentView after a new list return index
			// 0.
			cursor = -1;							
			viewList.clear();
			
			JSONArray datalist = jsonObject.getJSONArray("position");
			
			for(int j = 0; j < datalist.length(); j++){
				
				pItem = new PageResult ();
				pItem.title = "";
				pItem.url = "";
				
				pItem.count = 0;
				pItem.items = new ArrayList();
				
				// Each inner array of position becomes one PageResult with empty title and url.
				jsonArray = datalist.optJSONArray(j);								
				
				for(int i = 0; i < jsonArray.length(); i++){
					
					itemObject = jsonArray.optJSONObject(i);
					pageItem = new EmptyPageItem();				
					
					pageItem.picType = itemObject.getInt("picType");
					
					
					switch(pageItem.picType){
					case 0:
						pageItem.picValue = itemObject.getString("value");
						break;
					case 1:
						pageItem.picValue = itemObject.getString("icon1");
						break;
					case 2:
						pageItem.picValue = itemObject.getString("icon2");
						break;
					default:
						pageItem.picValue = "";
						break;
					}							
					
					pageItem.isHd = itemObject.getInt("item_isHd");				
					pageItem.duration = itemObject.getInt("item_duration");
					pageItem.type = itemObject.getInt("type");
					pageItem.extra = "";					
					pageItem.contentType = itemObject.getString("item_contentType");
					
					pageItem.linkType = itemObject.getInt("link_type");					
					pageItem.sid = itemObject.getString("item_sid");
					pageItem.title = itemObject.getString("title");					
					pageItem.score = itemObject.getString("item_score");
					pageItem.episodeCount = itemObject.getString("item_episodeCount");
					pageItem.episode = itemObject.getString("item_episode");
					pageItem.linkValue = itemObject.getString("link_value");
					// optString returns an empty string for a missing key, so both missing and
					// empty provinces take the default.
					pageItem.province = itemObject.optString("province");
                    if(pageItem.province.length() == 0) {
                        pageItem.province = "上海";
                    }

					pItem.items.add(pageItem);
				}
				
				viewList.add(pItem);
			}
						
			// Without an access key the previous access object is kept unchanged.
			if(jsonObject.has("access")){
				JSONObject accessObject = jsonObject.getJSONObject("access");
				parseAccess(accessObject);
			}
						
			LogReporter.logDebug(tag, "otherview size:" + viewList.size());
			postMessage(2);//提交成功
			
		} catch (Exception e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}		
	}
		
	/**
	 * Only mode 0 clears the single view; in mode 1 viewList and the cursor are left as they are.
	 */
	public void reset(){
		
		if(mode == 0){
			view.items.clear();
			view.title = "";
			view.url = "";
		}
	}
	
	public void setMode(int nt){
		
		mode = nt;
	}
	
	//获取结构化数据
	public PageResult getCurrentView(){
		
		// Each call in mode 1 advances the rotation, so two calls return different lists when more
		// than one exists; an empty list falls back to view.
		if(mode == 1){
			int f = nextIndex();
			if(f < 0 || f >= viewList.size()){
				return view;
			}
			return (PageResult)viewList.get(f);
		}
		
		return view;
	}
	
	public CheckableItem getAccess() {
		return access;
	}
	
	@Override
	public void run(){
		
		// Any mode other than 0 or 1 parses nothing and posts no message.
		if(mode == 0){
			parseView();
		}else if(mode == 1){
			parseViewList();
		}
	}
}
