package com.quadarix.middleware.sysinfo;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtil
{

    public static String toJson(Map<String, String> data)
    {
        return new JSONObject(data).toString();
    }
}
