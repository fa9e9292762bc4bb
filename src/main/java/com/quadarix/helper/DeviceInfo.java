package com.quadarix.helper;

import android.view.View;

/**
 * The device, text and dialog helpers under the name most views use; CommonUtil holds them and
 * its single instance is a DeviceInfo.
 */
public class DeviceInfo extends CommonUtil {

    public static DeviceInfo getInstance() {
        return (DeviceInfo) CommonUtil.getInstance();
    }

    public void setViewImage(View view, String name, int category) {
        setViewBackgroundFromFile(view, name, category);
    }

    /**
     * The prompts that count down on the play screen close with it.
     */
    public void stopTimers() {
        dismissAllDialogs();
    }
}
