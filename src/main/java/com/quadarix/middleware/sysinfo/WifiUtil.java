package com.quadarix.middleware.sysinfo;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil
{

    // dotted form of the wifi connection's address, low byte first as WifiInfo gives it
    public static String getIpAddress(Context context)
    {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null)
        {
            return "0.0.0.0";
        }
        int ip = wifi.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
