/*
 * Runs a repeating task from one shared instance and assembles two request URLs that embed device
 * facts. init must come first: it stores the Context and preferences, picks hosts and the app key
 * from the optional config map, and loads the version, uuid and storage path through DeviceUtils.
 * setNetType then fills the MAC address, and start schedules UpgradeTimerTask every three hours
 * until stop cancels it.
 */
package com.letv.pp.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import com.letv.pp.device.DeviceUtils;
import com.letv.pp.listener.UpgradeListener;

public class UpgradeChecker {
    private Context context;
    private SharedPreferences prefs;

    private String platformUrl = " http://api.platform.acme.example/upgrade?appkey=";
    private String webUrl = "http://s.webp2p.acme.example/upgrade?";
    private String requestUrl;
    private long lastCheckTime;
    /**
     * 3 × 3,600,000 ms = 10,800,000 ms, or three hours, between runs.
     */
    private final long checkIntervalMillis = 3 * 3600000l;
    private final long initialDelayMillis = 0;   //启动检查延迟时间
    private int netType;

    private int actionCode;
    private int resultCode;

    private UpgradeListener listener;
    private String cacheDir;

    private String appId = "10";
    private String termId = "1";
    /**
     * init looks up the key by appId and falls back to "default", so appId "10", which has no
     * entry, gets the default key.
     */
    private static HashMap appKeys = new HashMap();
    static {
        appKeys.put("default", "YOUR_DEFAULT_APP_KEY");
        appKeys.put("1000", "YOUR_APP_KEY_1000");
    }

    private String serverVersion = "";
    private String localVersion = "";
    private long versionCode;
    private String macAddress = "";
    private String uuid = "";

    private final String sdkVersion = "A000000";
    private StringBuilder queryBuilder;
    private JSONObject responseJson;

    private Timer timer;
    private TimerTask timerTask;
    private static UpgradeChecker instance = null;
    /**
     * Creates the instance lazily on first call; objects made with the public constructor are
     * separate from it.
     */
    public static UpgradeChecker getInstance(){
        if(instance==null)
            instance =new UpgradeChecker();
        return instance;
    }

    public UpgradeChecker() {

    }

    /**
     * Type 1 reads the eth0 address and type 2 the current Wi-Fi address, which needs the Context
     * from init; any other type keeps the previous MAC.
     */
    public final void setNetType(int type) {
        this.netType = type;
        if (netType == 1)
            macAddress = DeviceUtils.readMacAddress();
        if (netType == 2) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            macAddress = info.getMacAddress();
        }

    }

    /**
     * A null map keeps the built-in appId, termId and hosts; otherwise absent keys set appId or
     * termId to null. "use_cibn_dns" is read only when "use_guoguang_dns" is empty, and "1"
     * switches both hosts. Example: app_id "1000" makes requestUrl end in
     * "YOUR_APP_KEY_1000&appversion=".
     */
    public final void init(Context context, SharedPreferences sp, HashMap appConfig){
        this.context = context;
        this.prefs = sp;
        if(appConfig!=null){
            appId = (String)appConfig.get("app_id");
            termId = (String)appConfig.get("term_id");
            String useGuoGuang = (String)appConfig.get("use_guoguang_dns");
            if(TextUtils.isEmpty(useGuoGuang))
                useGuoGuang = (String)appConfig.get("use_cibn_dns");
            if(!TextUtils.isEmpty(useGuoGuang)&&"1".equals(useGuoGuang)){
                platformUrl = "http://api.platform.cp21.ott.partnertv.example/upgrade?appkey=";
                webUrl = "http://s.webp2p.cp21.ott.partnertv.example/upgrade?";
            }
        }
        String appKey = (String)appKeys.get(appId);
        if(TextUtils.isEmpty(appKey))
            appKey = (String)appKeys.get("default");
        requestUrl = platformUrl + appKey + "&appversion=";
        localVersion = DeviceUtils.getSoVersion(prefs, context);
        versionCode = DeviceUtils.parseVersionCode(this.localVersion);
        uuid = DeviceUtils.getDeviceId(prefs);
        this.cacheDir = DeviceUtils.getStorageDir(context);
        // Created only here, so buildQueryString needs init to have run first.
        queryBuilder = new StringBuilder();
    }

    /**
     * Clears and refills the shared builder on each call; only model, vendor and OS release are
     * URL-encoded, so a model "Box A1" becomes "Box+A1". The trimmed parameters are appended to
     * webUrl.
     */
    private String buildQueryString() {
        queryBuilder.delete(0, queryBuilder.length());
        queryBuilder.append("locVer="+this.localVersion);
        queryBuilder.append("&serVer="+this.serverVersion);
        queryBuilder.append("&mac="+this.macAddress);
        queryBuilder.append("&model="+URLEncoder.encode(Build.MODEL));
        queryBuilder.append("&vendor="+URLEncoder.encode(Build.MANUFACTURER));
        queryBuilder.append("&romVer="+URLEncoder.encode(Build.VERSION.RELEASE));
        queryBuilder.append("&netType="+this.netType);
        queryBuilder.append("&uuid="+this.uuid);
        queryBuilder.append("&appid="+this.appId);
        queryBuilder.append("&termid="+this.termId);
        queryBuilder.append("&so="+"CDE");
        queryBuilder.append("&type="+"jar");
        queryBuilder.append("&act="+this.actionCode);
        queryBuilder.append("&result="+this.resultCode);
        return webUrl+queryBuilder.toString().trim();
    }

    private byte[] encodePayload(String payload){

        return null;
    }

    /**
     * Completes requestUrl, which init ends with "&appversion=", with the local version, MAC and
     * encoded model.
     */
    private String buildRequestUrl() {
        return requestUrl+this.localVersion+"&macaddr="+this.macAddress+"&devmodel="+ URLEncoder.encode(Build.MODEL);

    }

    public final void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Schedules only when the timer or task is missing, so repeated calls while running add
     * nothing; a TimerTask can be scheduled only once, hence fresh objects after stop.
     */
    public final void start() {
        if (timer == null || timerTask == null) {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new UpgradeTimerTask(this);
            }
            timer.schedule(timerTask, initialDelayMillis, checkIntervalMillis);
        }
    }

    /**
     * Nulls both after cancelling and purging, because a cancelled Timer or TimerTask cannot be
     * scheduled again and start must build new ones.
     */
    public final void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
