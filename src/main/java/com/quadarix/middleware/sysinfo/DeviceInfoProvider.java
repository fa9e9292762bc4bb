package com.quadarix.middleware.sysinfo;

import android.content.Context;

/**
 * Interface for retrieve device infomations, including hardware and OS infomation.
 */
public interface DeviceInfoProvider
{
    /**
     * Get device serial number.
     * @return device serial.
     */
    String getSerial();

    /**
     * Get ethernet device mac address.
     * @param context context used to look up system services.
     * @return ethernet mac.
     */
    String getMac(Context context);

    /**
     * Get build display id.
     * @return build display id without spaces.
     */
    String getDisplay();

    /**
     * Get wifi device mac address.
     * @param context context used to look up system services.
     * @return wifi mac address.
     */
    String getWifiMac(Context context);

    /**
     * Get device model name.
     * @return device model name.
     */
    String getModel();

    /**
     * Get OS version.
     * @return OS version in string, eg: "Android_SDK_14".
     */
    String getOsVersion();
}
