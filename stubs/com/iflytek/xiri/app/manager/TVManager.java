// Stands in for the voice assistant's channel list keeper (com.iflytek.xiri.app.manager.
// TVManager): keeps the app's TV channels in the "xiri_tv" preferences and, when the list changes,
// hands the channel names on to the vocabulary upload (com.iflytek.xiri.inside.tvchannel.UPDATE).
package com.iflytek.xiri.app.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TVManager {
    private static final ArrayList<String> names = new ArrayList<String>();
    private static final ArrayList<String> numbers = new ArrayList<String>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xiri_tv", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        names.clear();
        numbers.clear();
        try {
            JSONArray stored = new JSONArray(prefs(context).getString("channels", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject channel = stored.getJSONObject(i);
                names.add(channel.getString("name"));
                numbers.add(channel.optString("number"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads the "names" and "numbers" lists that AppService.updateTVChannel sends. */
    public static synchronized void updateChannelList(Context context, Intent intent) {
        ArrayList<String> newNames = intent.getStringArrayListExtra("names");
        ArrayList<String> newNumbers = intent.getStringArrayListExtra("numbers");
        if (newNames == null) {
            return;
        }
        if (newNames.equals(names) && (newNumbers == null || newNumbers.equals(numbers))) {
            return;
        }
        names.clear();
        names.addAll(newNames);
        numbers.clear();
        JSONArray stored = new JSONArray();
        for (int i = 0; i < newNames.size(); i++) {
            String number = newNumbers != null && i < newNumbers.size() ? newNumbers.get(i) : "";
            numbers.add(number);
            JSONObject channel = new JSONObject();
            try {
                channel.put("name", newNames.get(i));
                channel.put("number", number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            stored.put(channel);
        }
        prefs(context).edit().putString("channels", stored.toString()).commit();

        Intent update = new Intent("com.iflytek.xiri.inside.tvchannel.UPDATE");
        update.setPackage(context.getPackageName());
        update.putStringArrayListExtra("channels", new ArrayList<String>(names));
        context.startService(update);
    }

    /** The channel list as the body of the host's app-list request. */
    public static synchronized String postString() {
        JSONArray channels = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            JSONObject channel = new JSONObject();
            try {
                channel.put("name", names.get(i));
                channel.put("number", numbers.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            channels.put(channel);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("channels", channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
