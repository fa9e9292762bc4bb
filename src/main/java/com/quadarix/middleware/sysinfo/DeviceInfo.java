package com.quadarix.middleware.sysinfo;

import android.os.Build;

/**
 * The model, display and device getters remove spaces. Every getter maps "<NULL>" in any letter
 * case, or null, to "".
 */
public class DeviceInfo
{
    public static String getModel()
    {
        String model = Build.MODEL.replace(" ", "");

        if (model == null || model.equalsIgnoreCase("<NULL>"))
        {
            model = "";
        }

        return model;
    }

    public static String getSerial()
    {
        String serial;

        // Build.SERIAL exists only from API 9. Older devices get the literal "unknow".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            serial = Build.SERIAL;

            if (null == serial || serial.equalsIgnoreCase("<NULL>"))
            {
                serial = "";
            }
        }
        else
        {
            serial = "unknow";
        }

        return serial;
    }

    public static String getDisplay()
    {
        String display = Build.DISPLAY.replace(" ", "");

        if (null == display || display.equalsIgnoreCase("<NULL>"))
        {
            display = "";
        }

        return display;
    }

    public static String getDevice()
    {
        String device = Build.DEVICE.replace(" ", "");

        if (null == device || device.equalsIgnoreCase("<NULL>"))
        {
            device = "";
        }

        return device;
    }
}
