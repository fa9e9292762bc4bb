/*
 * Parses a JSON array of comment objects from the inherited key into a shared list of TagInfo
 * entries. It posts 2 when at least one comment was read, and 1 when the array is empty or a
 * JSONException occurs. The instance is a lazily created singleton whose list is cleared at the
 * start of every parse.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.TagInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubanCommentParser extends ContentLoader {
	
	private static DoubanCommentParser instance = null;
	
	private String tag = "DoubanCommentParser";
	
    public static DoubanCommentParser getInstance(){
    
    	if(instance == null){
    		
    		instance = new DoubanCommentParser();
    	}
    	
    	return instance;
    }
    
    
    private ArrayList comments = new ArrayList();
    
    public ArrayList getComments(){    	
    	return comments;
    }

    public void clear(){
    	
    	comments.clear();
    }
        
	@Override
	public void run() {
		
		JSONArray jsonArray;
		JSONObject jsonObject;
		TagInfo titem;
		try {
			jsonArray = new JSONArray(key);
			comments.clear();
			if(jsonArray.length() > 0){
				for(int i = 0; i < jsonArray.length(); i++){
					jsonObject = (JSONObject)jsonArray.opt(i);
					titem = new TagInfo();
					titem.id = jsonObject.getString("Avatar");
					titem.name = jsonObject.getString("Content");
					titem.icon = jsonObject.getString("Datetime");
					titem.type = jsonObject.getString("Author");
					comments.add(titem);
				}
				LogReporter.logDebug(tag, "commentList size:" + comments.size());
				postMessage(2);
			}else{
				postMessage(1);
			}
			
				
		} catch (JSONException e) {
			// A missing key mid-array leaves the comments read before it in the list while still
			// reporting failure.
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}		
	}
	
	
}
