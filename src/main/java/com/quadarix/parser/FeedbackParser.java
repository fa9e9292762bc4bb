/*
 * Parses feedback responses from the inherited key, with setType choosing what run does: 0 reads a
 * QR code image string, 1 only checks that submitted feedback was accepted. Each branch posts 2 on
 * success and 1 on a negative status or malformed JSON. Any other type value makes run post
 * nothing.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParser extends ContentLoader{
	
	private String tag = "FeedbackParser";
	
	private String qrCode = "";
	private int type;
	//类型0获取二维码,1反馈意见
	
	public String getQRCode(){
		
		return qrCode;
	}
	
	public void setType(int nt){
		
		type = nt;
	}
	
	public void clearQRCode(){
		qrCode = "";
	}
	
	private void parseQRCode(){

		try {			
			
			LogReporter.logDebug(tag, "feedback parseFeedbackQRCode Begin parseData:" + key);			
				
			JSONObject jsonObject;
			
			jsonObject = new JSONObject(key);
			
			// optInt yields 0 when status is missing, so such a response counts as success.
			if(jsonObject.optInt("status") < 0){
				
				postMessage(1);
				return;
			}
		
			// optString gives an empty string when img is absent, so a success message does not
			// guarantee a code.
			qrCode = jsonObject.optString("img");		
			LogReporter.logDebug(tag, "feedback parseFeedbackQRCode End QRCodeString:" + qrCode);
			postMessage(2);
			
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(tag, "feedback parseFeedbackQRCode error");
		}		
	}	
	
	private void parseAdd(){
		
		try {			
			
			LogReporter.logDebug(tag, "feedback parseFeedbackAdd Begin parseData:" + key);			
				
			JSONObject jsonObject;
			
			jsonObject = new JSONObject(key);
			
			if(jsonObject.optInt("status") < 0){
				
				postMessage(1);
				return;
			}		
		
			postMessage(2);
			LogReporter.logDebug(tag, "feedback parseFeedbackAdd End");
			
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(tag, "feedback parseFeedbackAdd error");
		}		
	}
	
	@Override
	public void run(){
		
		switch(type){
			
		case 0:
			parseQRCode();
			break;
		case 1:
			parseAdd();
			break;
		}		
	}
}
