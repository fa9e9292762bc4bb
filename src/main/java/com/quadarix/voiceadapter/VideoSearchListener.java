/*
 * Handles voice video searches. With a voice host, VoiceAdapter receives the raw query. Otherwise
 * the query is URL-encoded as UTF-8 into a search link, and the external StartActivity opens with
 * ReturnMode 1.
 */
package com.quadarix.voiceadapter;

import android.content.Intent;
import android.util.Log;

import com.iflytek.xiri.AppService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class VideoSearchListener implements AppService.IVideoSearchListener {
	final IflytekService service;

    VideoSearchListener(IflytekService service) {
		this.service = service;
	}

    @Override
    public void onSearch(String query, String url) {
		Log.d("IflytekService_Moretv", "onSearch url " + query + " " + url);
		if(VoiceAdapter.getInstance().hasVoiceHost()){
			VoiceAdapter.getInstance().resultReceived(query);	//撸搜索命令

        }else {
			// If encoding fails, the keyword stays empty and the link ends in "keyword=".
			String keyword = "";
			try {
				// URLEncoder writes a space as "+", so "a b" becomes "a+b"; Uri.encode in
				// VideoIntentListener would give "a%20b".
				keyword = URLEncoder.encode(query, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String linkdata = "page=search&searchFlag=3&keyword="
					+ keyword;
			Intent intent = new Intent();
			intent.setClassName("com.dralavan.moa", "com.dralavan.moa.StartActivity");
			intent.putExtra("Data", linkdata);
			intent.putExtra("ReturnMode", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.service.startActivity(intent);
		}
	}
}
