package com.quadarix.middleware.discovery.announcement;

/**
 * The answering side of discovery; DeviceServer keeps one while it runs.
 */
public class DeviceReceiver {
}
