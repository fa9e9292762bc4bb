/*
 * Callbacks that receive raw announcement strings when a device appears or is lost.
 */
package com.quadarix.middleware.discovery;

public interface DeviceListener {
    void onDeviceFound(String data);

    void onDeviceLost(String data);
}
