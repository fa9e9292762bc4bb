package com.quadarix.middleware.sysinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.http2.LongParser;
import com.quadarix.middleware.heartbeat.NetworkDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJson
{

    /**
     * Each item's "Id" must match a key checked in applyConfig, or edits to that item will not be
     * applied. Items typed "readOnly" are never read back.
     */
    public static String getConfigJson()
    {
        JSONArray jsonConfig = new JSONArray();

        jsonConfig.put(newConfigItem("ApkVersion", NetworkDetails.getIpAddress(), "ApkVersion","readOnly"));

        jsonConfig.put(newConfigItem("ApkSeries", NetworkDetails.getGateway(), "ApkSeries", "readOnly"));

        jsonConfig.put(newConfigItem("UserId", SessionState.getUserId(), "UserId","readOnly"));

        jsonConfig.put(newConfigItem("Mac", NetworkDetails.getMacAddress(), "Mac", "readOnly"));

        jsonConfig.put(newConfigItem("Pin", SessionState.getPin(), "Pin", "readOnly"));

        // Boolean values become "true" or "false". applyConfig treats anything other than a
        // case-insensitive "true" as false.
        jsonConfig.put(newConfigItem("USE_LOCAL_AGENT", UrlConfig.enableLog + "", "USE_LOCAL_AGENT", "OnOff"));

        jsonConfig.put(newConfigItem("LOCAL_AGENT_BUFFER_SIZE", UrlConfig.chunkSize + "", "LOCAL_AGENT_BUFFER_SIZE","Edit"));

        jsonConfig.put(newConfigItem("USE_LOCAL_URL_AGENT", UrlConfig.enableDebug + "", "USE_LOCAL_URL_AGENT","OnOff"));

        jsonConfig.put(newConfigItem("USE_DEBUG", UrlConfig.enableUpgrade + "", "USE_DEBUG", "OnOff"));

        return jsonConfig.toString();
    }

    /**
     * Output lines are joined with "\r\n". Reading stops once the text passes 128 * 1024 = 131072
     * characters, so the result can exceed that by at most one line. The process is destroyed
     * afterwards.
     */
    public static String runCommand(String cmd) throws IOException
    {
        java.lang.Process process = Runtime.getRuntime().exec(cmd);
        StringBuilder result = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
        String line = reader.readLine();

        while (line != null)
        {
            result.append(line).append("\r\n");

            if (result.length() > 128 * 1024)
            {
                break;
            }

            line = reader.readLine();
        }

        process.destroy();
        return result.toString();
    }

    /**
     * If a put fails, the error is printed and the item is returned with only the fields set
     * before the failure.
     */
    private static JSONObject newConfigItem(String name, String value, String id, String type)
    {
        JSONObject item = new JSONObject();

        try
        {
            item.put("name", name);
            item.put("value", value);
            item.put("Id", id);
            item.put("type", type);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed so that a non-Activity context can start the uninstall
     * screen.
     */
    public static void uninstallPackage(Context ctx, String pkg)
    {
        Uri packageUri = Uri.parse("package:" + pkg);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Items are applied in array order, and an unknown Id is ignored. A JSONException, such as a
     * missing "Id" or "value", stops the loop, but items already applied stay applied.
     */
    public static void applyConfig(String jsonConfig)
    {
        try
        {
            JSONArray array = new JSONArray(jsonConfig);
            int count = array.length();

            for(int i=0; i<count; ++i)
            {
                JSONObject item = (JSONObject) array.get(i);

                String key = item.getString("Id");
                String value = item.getString("value");

                if(key != null && value != null)
                {
                    if(key.equalsIgnoreCase("USE_LOCAL_AGENT"))
                    {
                        UrlConfig.enableLog = value.equalsIgnoreCase("true");
                    }
                    else if(key.equalsIgnoreCase("LOCAL_AGENT_BUFFER_SIZE"))
                    {
                        UrlConfig.chunkSize = LongParser.parseLong(value);
                    }
                    else if(key.equalsIgnoreCase("USE_LOCAL_URL_AGENT"))
                    {
                        UrlConfig.enableDebug = value.equalsIgnoreCase("true");
                    }
                    else if(key.equalsIgnoreCase("USE_DEBUG"))
                    {
                        // This flag also switches all LogUtil output on or off.
                        UrlConfig.enableUpgrade = value.equalsIgnoreCase("true");
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }



}
