/*
 * Requests a pin from the passport URL once the local HTTP server is up. The query carries a
 * per-user MD5 token kept in shared preferences, the device IP, the server port and the device
 * model. The returned pin goes to SessionState, and event 100 is raised on the optional callback.
 */
package com.quadarix.middleware.webauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.MidGlobalCallback;
import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.sysinfo.DeviceInfo;
import com.quadarix.middleware.sysinfo.HttpUtil;
import com.quadarix.middleware.sysinfo.Md5Util;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.middleware.sysinfo.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAuthTask implements Runnable {
    /**
     * "unknow" marks the absence of a token; while it remains, fetchAuthResponse sends no request
     * and returns null.
     */
    private String userIdMd5 = "unknow";
    private String ip = "";
    private int port = 0;
    private String appName = DeviceInfo.getModel();
    private Context context;
    private MidGlobalCallback callback;

    public WebAuthTask(Context context) {
        initUserIdMd5(context);
        this.context = context;
    }

    public WebAuthTask(Context context, MidGlobalCallback callback) {
        this.context = context;
        initUserIdMd5(context);
        this.callback = callback;
    }

    /**
     * With a stored userId, the token is read from "useridmd5" or, if absent, created as the MD5
     * of userId plus the current time. It is then cached there so later tasks reuse it. Without a
     * userId the sentinel stays.
     */
    private void initUserIdMd5(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Log.i("WebAuth", "userid:" + userId);
        if (!userId.equals("")) {
            userIdMd5 = preferences.getString("useridmd5", "unknow");
            if (userIdMd5.equals("unknow")) {
                userIdMd5 = Md5Util.md5(userId + System.currentTimeMillis());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("useridmd5", userIdMd5);
                // commit writes synchronously, so the token is persisted before this constructor
                // returns.
                editor.commit();
            }
        }
    }

    private String fetchAuthResponse() {
        String response = null;
        if (!userIdMd5.equals("unknow")) {
            ip = NetworkUtil.getIpAddress(this.context);
            String url = UrlConfig.getPassportUrl() + "?userid=" + userIdMd5 + "&ip=" + ip + "&port=" + port + "&name=" + appName;
            if (UrlConfig.enableUpgrade) {
                Log.d("WebAuth", url);
            }
            response = HttpUtil.fetch(url);
        }
        return response;
    }

    private void handleAuthResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            json.has("pin");
            Log.i("WebAuth", "pin received");
            // getString throws JSONException if pin is missing; the catch swallows it, so neither
            // SessionState nor the callback is touched.
            SessionState.setPin(json.getString("pin"));
            if (callback != null) {
                callback.onMidEvent(100);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Waits for the local HTTP server to come up, trying at most 15 times.
    @Override
    public void run() {
        // Each failed poll waits 2000 ms, so the task gives up silently after about 30 seconds (15
        // × 2000 ms). That happens if the server never reports started with a nonzero port.
        for (int i = 0; i < 15; i = i + 1) {
            port = LocalHttpServer.port;
            if (!LocalHttpServer.getInstance().isStarted() || port == 0) {
                // wait must hold this object's monitor; it returns after 2000 ms unless notified
                // or interrupted first.
                synchronized (this) {
                    try {
                        wait(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String response = fetchAuthResponse();
                Log.i("WebAuth", "port:" + port);
                if (port != 0 && response != null) {
                    handleAuthResponse(response);
                }
                // Only one request is made once the server is up, whether or not a response came
                // back.
                return;
            }
        }
    }
}
