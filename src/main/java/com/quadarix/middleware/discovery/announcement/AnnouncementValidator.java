package com.quadarix.middleware.discovery.announcement;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementValidator {

    // an announcement is a JSON object naming a device's ip and url
    public static boolean validate(String data) {
        try {
            JSONObject json = new JSONObject(data);
            return json.has("ip") && json.has("url");
        } catch (JSONException e) {
            return false;
        }
    }
}
