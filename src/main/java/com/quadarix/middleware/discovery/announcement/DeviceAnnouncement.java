package com.quadarix.middleware.discovery.announcement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a device tells the others on the network: its name, address and access url, as JSON.
 */
public class DeviceAnnouncement {
    private final String name;
    private final String ip;
    private final String url;

    public DeviceAnnouncement(String name, String ip, String url) {
        this.name = name;
        this.ip = ip;
        this.url = url;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("ip", ip);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
