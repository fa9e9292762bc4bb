/*
 * Dialog-backed AsyncTask that, for request type 1000, loads a VAST ad list from two string
 * parameters. It then hands the result to the EventListener together with the request type. Any
 * other type passes null.
 */
package com.d.a.a.a.task;

import android.app.Dialog;

import com.d.a.a.a.api.EventListener;
import com.d.a.a.a.util.VastParser;

import java.util.ArrayList;

/**
 * 普通广告请求任务类，请求中带Dialog对话框<br>
 * 任务请求完毕，会在handleResult中触发EventListener的onEvent事件
 * 
 */
public class AdRequestTask extends DialogAsyncTask {
	protected EventListener controller = null;
	protected int requestType = -1;

	public AdRequestTask(EventListener controller, int requestType,
			Dialog dialog, boolean showDialog) {
		super(dialog, showDialog);
		this.controller = controller;
		this.requestType = requestType;
	}

	private ArrayList fetchAds(String adContent, String divId) {
		return VastParser.getInstance().loadVastAds(adContent, divId);
	}

	@Override
	protected Object loadInBackground(Object... params) {
		Object result = null;
		String url;

		switch (this.requestType) {
		case 1000:
			// Both params[0] and params[1] must exist in the array; null entries become empty
			// strings before parsing.
			url = params[0] != null ? ((String) params[0]) : "";
			String divId = params[1] != null ? (String) params[1] : "";
			result = fetchAds(url, divId);
			break;
		}

		return result;
	}

	@Override
	protected String handleResult(Object result) {
		if (controller != null)
			controller.onEvent(requestType, result);
		return null;
	}

}
