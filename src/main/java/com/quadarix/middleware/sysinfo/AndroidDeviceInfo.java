package com.quadarix.middleware.sysinfo;

import android.content.Context;
import android.os.Build;

/**
 * getMac gives the eth0 MAC in uppercase without colons, falling back to the Wi-Fi MAC.
 */
public class AndroidDeviceInfo implements DeviceInfoProvider
{
    @Override
    public String getSerial()
    {
        return DeviceInfo.getSerial();
    }

    @Override
    public String getMac(Context context)
    {
        return NetworkUtil.getMacAddress(context);
    }

    @Override
    public String getDisplay()
    {
        return DeviceInfo.getDisplay();
    }

    @Override
    public String getWifiMac(Context context)
    {
        return NetworkUtil.getWifiMacAddress(context);
    }

    @Override
    public String getModel()
    {
        return DeviceInfo.getModel();
    }

    @Override
    public String getOsVersion()
    {
        // For example, SDK level 14 gives "Android_SDK_14".
        return "Android_SDK_" + Build.VERSION.SDK_INT;
    }
}
