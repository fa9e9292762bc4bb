package com.quadarix.middleware.heartbeat;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quadarix.middleware.ResultCallback;
import com.quadarix.middleware.apk.AppManager;
import com.quadarix.middleware.apk.AppStatus;
import com.quadarix.middleware.apk.DownloadTask;
import com.quadarix.middleware.config.ServerInfo;
import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.sysinfo.HttpUtil;
import com.quadarix.middleware.sysinfo.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;

/**
 * Upgrade checker. The upgrade service answers
 * {"versionCode":n,"version":"name","description":"text","url":"apk url","md5":"hex","size":n,"force":0|1}.
 * Events to the callback: 0 already latest, 2 a forced newer version, 3 a newer version,
 * 4 the service can't be reached, 5 its answer can't be read, 9 (mode 0) or 11 (mode 1) the apk
 * download was started.
 */
public class HeartbeatManager {
    private static final String TAG = "HeartbeatManager";

    static Timer timer = new Timer("Heartbeat_Timer", true);
    static boolean checking = false;
    static boolean busy = false;
    static int mode = 0;

    private static HeartbeatManager instance = null;

    private Context context;
    private ServerInfo serverInfo;
    private ResultCallback callback = null;

    private String versionName = "";
    private String updateMessage = "";
    private String apkUrl = "";
    private String md5 = "";
    private int size = 0;
    private String skippedVersion = "";

    private HeartbeatManager(Context context, ServerInfo info) {
        this.context = context;
        this.serverInfo = info;
    }

    public static synchronized HeartbeatManager getInstance(Context context, ServerInfo info) {
        if (instance == null) {
            instance = new HeartbeatManager(context, info);
        } else if (info != null) {
            instance.serverInfo = info;
        }
        return instance;
    }

    public static void stop() {
        timer.cancel();
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void startCheck() {
        new Thread(new HeartbeatCheckTask(this), "Heartbeat_Check").start();
    }

    void scheduleCheck(long delay) {
        timer = new Timer("Heartbeat_Timer", true);
        timer.schedule(new HeartbeatTimerTask(this), delay, delay);
    }

    void notifyEvent(int code) {
        if (callback != null) {
            callback.onCallback(code);
        }
    }

    private int currentVersionCode() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    int checkState() {
        String url = UrlConfig.getUpgradeUrl() + "versionCode=" + currentVersionCode()
                + "&userid=" + ((serverInfo == null || serverInfo.getName() == null) ? "" : serverInfo.getName());
        String text = HttpUtil.fetch(url);
        int code;
        if (text == null || text.equals("Error") || text.equals("Response status Error")) {
            code = 4;
        } else {
            try {
                JSONObject json = new JSONObject(text);
                if (json.getInt("versionCode") > currentVersionCode()
                        && !json.optString("version").equals(skippedVersion)) {
                    versionName = json.optString("version");
                    updateMessage = json.optString("description");
                    apkUrl = json.getString("url");
                    md5 = json.optString("md5");
                    size = json.optInt("size");
                    code = (json.optInt("force") == 1) ? 2 : 3;
                } else {
                    code = 0;
                }
            } catch (JSONException e) {
                code = 5;
            }
        }
        LogUtil.info(TAG, "check " + url + " : " + code);
        notifyEvent(code);
        return code;
    }

    int syncState() {
        if (apkUrl.equals("")) {
            return 1;
        }
        prepareDownload();
        return 0;
    }

    public void prepareDownload() {
        AppManager.getInstance(context).startDownload(
                new DownloadTask(context.getPackageName(), versionName, apkUrl, md5, size));
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    /**
     * The version just offered is reported as latest by later checks while the app runs.
     */
    public void skipVersion() {
        skippedVersion = versionName;
    }

    /**
     * Moves the next check to one hour from now.
     */
    public void remindLater() {
        timer.cancel();
        scheduleCheck(3600000L);
    }

    /**
     * Download progress of the update apk in percent. The mission leaves the downloading list
     * once the apk is complete, so anything not downloading counts as 100.
     */
    public int getProgress() {
        AppManager manager = AppManager.getInstance(context);
        if (manager.getInstallStatus(context.getPackageName(), 0) != AppStatus.DOWNLOADING) {
            return 100;
        }
        return (int) manager.getProgress(context.getPackageName());
    }

    /**
     * Hands the apk to a new mission: a complete, verified file skips the download and goes
     * straight to the installer.
     */
    public void install() {
        prepareDownload();
    }
}
