// Stands in for the voice assistant's video search settings (com.iflytek.xiri.app.manager.
// VideoManager): the on-demand search domain and app id, from the "xiri" preferences.
package com.iflytek.xiri.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class VideoManager {
    public static HashMap<String, String> getOndemandDomain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xiri", Context.MODE_PRIVATE);
        HashMap<String, String> domain = new HashMap<String, String>();
        domain.put("url", prefs.getString("ondemand_url", "http://itv.speech.example/v3/"));
        domain.put("appid", prefs.getString("appid", ""));
        return domain;
    }
}
