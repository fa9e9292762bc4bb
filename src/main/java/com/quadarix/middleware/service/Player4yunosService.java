/*
 * Starts MoreTVService when created, and on each start command builds a new a_2 from itself and
 * calls its a method with a PlayerClientCallback, MODULE_NAME and 5. onBind returns null.
 * String2JSON is shared with the callback and returns null instead of throwing on text that is not
 * valid JSON.
 */
package com.quadarix.middleware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.f.a.b.a.d;

import org.json.JSONException;
import org.json.JSONObject;

public class Player4yunosService extends Service{

	private final String TAG="PlayerService";
	
	com.f.a.b.a.a_2 mIdcService;
	public final String MODULE_NAME = "com.dralavan.moa";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i(TAG,"onCreate");
		Intent intent = new Intent();
		intent.setClass(this, MoreTVService.class);
		startService(intent);
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG,"onStartCommand");
		// Each start command replaces mIdcService; the callback reads the field each time it
		// replies, so it uses the latest instance.
		mIdcService = new com.f.a.b.a.a_2(this);
		mIdcService.a(clientCallback, MODULE_NAME, 5);
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * This initializer runs while the service object is constructed, before onCreate.
	 */
	d clientCallback = new PlayerClientCallback(this);
	
	final JSONObject String2JSON(String str){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
	
}
