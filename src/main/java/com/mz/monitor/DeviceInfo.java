/*
 * Gathers one process-wide snapshot of device and app identifiers for report query strings.
 * getInstance creates the single instance on its first call, and loadDeviceInfo runs once from the
 * constructor. From then on the package name, app label, model, Android ID, hashed IMEI, extra ID
 * and user agent stay fixed. A field keeps its empty default when its lookup fails, and only
 * getNetworkType asks the system again on each call.
 */
package com.mz.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.logging.StatsAgent;
import org.deviceid.IdProvider;

final public class DeviceInfo {

	private static DeviceInfo instance = null;

	//手机串号
    private String imei = "";
    //应用标识
    private String appName = "";
    //包名
    private String packageName = "";
    //默认浏览器的UA
    private String userAgent = "";
    //其他标识 或为空
    private String extraId = "";
    //androidId
    private String androidId = "";
    //网络类型
    private String networkType = "";
    //机型
    private String model = "";
    
    
    /**
     * Kept after construction because getNetworkType reaches the connectivity service on every
     * call.
     */
    private Context context = null;
    
    private DeviceInfo(Context context) {
    	this.context = context;
    	this.loadDeviceInfo();
    }
    
    /**
     * Locks on the application context so that concurrent first calls create one instance; once it
     * exists, the context passed in is ignored.
     */
    protected static DeviceInfo getInstance(Context context){
		Context applicationContext = context.getApplicationContext();
		
		synchronized (applicationContext) {
			if (instance == null) {
				instance = new DeviceInfo(context);
			}
			return instance;
		}
    }
    
    /**
     * The lookups run as separate steps. A failure in the package block, or a missing phone
     * permission, leaves only those fields empty while the rest still load.
     */
    private synchronized void loadDeviceInfo() {
    	
    	
    	try {
    		PackageManager pManager = context.getPackageManager();
	    	if (pManager != null){
	    		PackageInfo pi = pManager.getPackageInfo(context.getPackageName(), 0);
	    		if (pi != null){
	    			this.packageName = pi.packageName;
	    		}
	    	}
	    	
    		ApplicationInfo appInfo = pManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    		if (appInfo != null) {
    			// A nonzero labelRes is a string resource resolved in the current locale;
    			// otherwise the plain label is used, and appName becomes null when that is absent
    			// too.
    			if (appInfo.labelRes != 0){
    				this.appName = context.getResources().getString( appInfo.labelRes);
    			}else{
    				this.appName = (appInfo.nonLocalizedLabel != null) ? appInfo.nonLocalizedLabel.toString() : null;
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	
    	this.model = Build.MODEL;
    	this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    	try {
    		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		// Only the MD5 digest from StatsAgent is kept and sent, never the raw device ID.
    		String IMEI = tm.getDeviceId();
    		this.imei = StatsAgent.md5(IMEI);
    	} catch (SecurityException e) {
    		e.printStackTrace();
    	}
    	
    	IdProvider.init(context);
    	if (IdProvider.isAvailable()) {
    		this.extraId = IdProvider.getId();
    	}
        
    	// A throwaway WebView supplies the default browser user agent, which HttpChecker later
    	// sends with each report request.
    	WebView webView = new WebView(context);
    	WebSettings webSet = webView.getSettings();
    	this.userAgent = webSet.getUserAgentString();
        
        
    }
    
    //获取安卓机型
	protected final String getModel() {
		return this.model;// 手机型号
	}

    //获取浏览器UA（原样）
    protected final String getUserAgent(){
    	return this.userAgent;
    }
    
    //获取其他ID
    protected final String getExtraId(){
    	
    	return this.extraId;
    }
    
    
    //获取手机串号
    protected final String getImei(){
    	return this.imei;
    }
    
    //安卓ID
    protected final String getAndroidId(){
    	return this.androidId;
    }
    
    //获取app名称
    protected final String getAppName(){
    	
    	return this.appName;
    }

    //获取app包名
    protected final String getPackageName(){
    	return this.packageName;
    }
    
    //获取网络类别
    protected final String getNetworkType(){
        // Codes: "1" is Wi-Fi, "2" is any other active network and "0" is no active network. If
        // the lookup throws, the last stored value is returned, which is "" before any success.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                	this.networkType = "1";
                } else {
                	this.networkType = "2";
                }
            } else {
            	this.networkType = "0";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return this.networkType;
    }
}
