/*
 * Reads the "qp" value from the data object of the response in the inherited key, upper-cases it
 * and keeps it for getQuanpin. Posts 2 on success and 1 on a negative status or parse error.
 */
package com.quadarix.parser;

import com.quadarix.model.ContentLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanpinParser extends ContentLoader{
	private String quanpin = "";
	
	public String getQuanpin(){
		return quanpin;
	}
	
	public void run(){
		try{
			JSONObject jo = new JSONObject(key);
			if(jo.getInt("status")<0){
				postMessage(1);
				return;
			}
			
			jo = jo.optJSONObject("data");
			quanpin = jo.optString("qp");
			if(quanpin==null){
				quanpin = "";
			}else{
				quanpin = quanpin.toUpperCase();
			}
			
			postMessage(2);
		}catch(JSONException je){
			postMessage(1);
		}
	}
}
