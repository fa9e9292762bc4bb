/*
 * Maps numbered requests from the owning WebViewPage's content onto native actions: logging, a
 * salted MD5 hash, control of the shared MusicPlayer, and lookups of pin code, user id, app
 * version and keyword. It reads and updates the page's musicPlay, musicPlauUrl and keyWord, and
 * forwards every event to the page's execEventHandler.
 */
package com.quadarix.page;

import android.app.Activity;
import android.os.Message;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.MusicPlayer;
import com.quadarix.middleware.sysinfo.Md5Util;
import com.quadarix.app.NavController;

public class WebAppInterface
{
	
	final WebViewPage page;
    
    WebAppInterface(WebViewPage webview, Activity c) {
        page = webview;
    }

    public void back() {
    	
    	// Posts the jump task to the activity's UI thread instead of running it on the calling
    	// thread.
    	NavController.getActivity().runOnUiThread(new WebAppJumpTask(this));
    }

    public void log(String str) {
    	LogReporter.logDebug( page.logTitle,str);
    }
    
    public String md5Encrypt(String str) {
    	// A fixed suffix is appended before hashing, so the result differs from a plain MD5 of
    	// str.
    	String md5 = Md5Util.md5(str + "SALT_PLACEHOLDER");
    	LogReporter.logDebug(page.logTitle,md5);
    	return md5;
    }
    
    /**
     * Actions 1 to 3 drive the player. Every actionNum, including unknown ones, is still sent to
     * execEventHandler as msg.what, and only action 4 carries value in obj. The return is always
     * "0".
     */
    public String execCommonEvent(int actionNum,String value) {
    	LogReporter.logDebug(page.logTitle,"execCommonEvent:" + actionNum + " value:" + value);
    	Message msg = new Message();
    	msg.what = actionNum;
    	switch(actionNum) {
    	case 1:
    		page.musicPlay = true;
    		// Playback restarts from a new URL only when value differs from the stored one, so a
    		// repeated action 1 with the same URL just resumes through play(). musicPlauUrl must
    		// be non-null here.
    		if( !page.musicPlauUrl.equals(value)) { //first play
    			page.musicPlauUrl = value;
    			MusicPlayer.getInstance().startPlayUrl(page.musicPlauUrl);
    		}
    		MusicPlayer.getInstance().play();
    		break;
    	case 2:
    		MusicPlayer.getInstance().pause();
    		break;
    	case 3:
    		page.musicPlay = false;
    		// Clearing the URL makes the next action 1 start the stream again, even for the same
    		// URL.
    		page.musicPlauUrl = "";
    		MusicPlayer.getInstance().stop();
    		break;
    	case 4:
    		msg.obj = value;
    		break;
    	}
    
    	page.execEventHandler.sendMessage(msg); // send action to UI thread
    	return "0";
    }
    
    public String getCommonInfo(String key) {
    	if( key != null && key.length() >0) {
    		// A non-numeric key throws NumberFormatException, while a null or empty key skips to
    		// "".
    		int iKey = Integer.parseInt(key);
    		switch(iKey) {
    		case 1:
    			return CommonUtil.getPinCode();
    		case 2:
    			return AppSettings.getInstance().getLoginUserId();
    			
    		case 3:
    			return CommonUtil.getAppVersionName(NavController.getContext());
    		case 4: 
    			// A null keyWord breaks out and yields "".
    			if(page.keyWord != null)
    				return page.keyWord;
    				break;
    		}
    	}
    	return "";
    }
    
}
