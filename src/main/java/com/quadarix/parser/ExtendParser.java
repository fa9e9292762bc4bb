package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.RectInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendParser extends ContentLoader {
	
	private String tag = "ExtendParser";

	private RectInfo praise = new RectInfo();
	
	private static ExtendParser instance = null;
    
    public static ExtendParser getInstance(){
    	
    	if(instance == null){
    		
    		instance = new ExtendParser();
    	}
    	
    	return instance;
    }

    public RectInfo getPraise(){
    	
    	return praise;
    }
	
	@Override
	public void run(){
		try {

			JSONObject jsonObject;

			jsonObject = new JSONObject(key);
			
			if(jsonObject.getInt("status") < 0){
				
				postMessage(1);
		
				return;				
			}
			
			JSONObject dataObject = jsonObject.getJSONObject("data");
			// positionX holds the praise count and positionY the tread count.
			praise.positionX = dataObject.getInt("praiseTimes");
			praise.positionY = dataObject.getInt("treadTimes");
			// The praise share is truncated to a whole percent: 3 and 1 give 300/4 = 75, and
			// height 25. With both counts zero the float division gives NaN, which casts to 0, and
			// height is set to 0 as well.
			praise.width = (int)((float)(praise.positionX * 100) / (praise.positionX + praise.positionY));//点赞百分比
			praise.height = (praise.positionX + praise.positionY) == 0 ? 0 : 100 - praise.width;
			
			postMessage(2);//提交成功
			
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}		
	}
	
	
}
