/*
 * Keeps one process-wide copy of the device's network details in static fields. Plain static
 * setters store each value as given, and getters return it.
 */
package com.quadarix.middleware.heartbeat;

public class NetworkDetails {
    /**
     * String fields start as empty strings rather than null, so readers get "" until a setter
     * runs; a setter stores whatever it is passed, null included.
     */
    private static String ipAddress = "";
    private static String gateway = "";
    private static String dns = "";
    private static String hostName = "";
    /**
     * Numeric fields start at 0 until their setter is called; the meaning of their values is set
     * by the callers.
     */
    private static int signalLevel = 0;
    private static int netType = 0;
    private static String bssid = "";
    private static String ssid = "";
    /**
     * Starts in the all-zero colon-separated form instead of empty, so readers get a well-formed
     * MAC-style string before any setter runs.
     */
    private static String macAddress = "00:00:00:00:00:00";

    public static String getIpAddress() {
        return ipAddress;
    }

    public static void setSignalLevel(int signalLevel) {
        NetworkDetails.signalLevel = signalLevel;
    }

    public static void setIpAddress(String ipAddress) {
        NetworkDetails.ipAddress = ipAddress;
    }

    public static String getGateway() {
        return gateway;
    }

    public static void setNetType(int netType) {
        NetworkDetails.netType = netType;
    }

    public static void setGateway(String gateway) {
        NetworkDetails.gateway = gateway;
    }

    public static String getDns() {
        return dns;
    }

    public static void setDns(String dns) {
        NetworkDetails.dns = dns;
    }

    public static int getSignalLevel() {
        return signalLevel;
    }

    public static void setSsid(String ssid) {
        NetworkDetails.ssid = ssid;
    }

    public static int getNetType() {
        return netType;
    }

    public static void setBssid(String bssid) {
        NetworkDetails.bssid = bssid;
    }

    public static String getSsid() {
        return ssid;
    }

    public static void setHostName(String hostName) {
        NetworkDetails.hostName = hostName;
    }

    public static String getBssid() {
        return bssid;
    }

    public static void setMacAddress(String macAddress) {
        NetworkDetails.macAddress = macAddress;
    }

    public static String getHostName() {
        return hostName;
    }

    public static String getMacAddress() {
        return macAddress;
    }
}
