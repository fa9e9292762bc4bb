/*
 * Value holder that describes a device by name, access URL and IP. The fields start as empty
 * strings, so toString prints "null" only if a setter stored null. toString lists one "label :
 * value" pair per line with CRLF endings; for example, the name tv gives "deviceName : tv\r\n" as
 * the first line.
 */
package com.quadarix.middleware.discovery;

public class DeviceInfo {
    private String deviceName = "";
    private String deviceAccessUrl = "";
    private String deviceIp = "";

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAccessUrl() {
        return deviceAccessUrl;
    }

    public void setDeviceAccessUrl(String deviceAccessUrl) {
        this.deviceAccessUrl = deviceAccessUrl;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceName : " + deviceName).append("\r\n");
        sb.append("deviceAccessUrl : " + deviceAccessUrl).append("\r\n");
        sb.append("deviceIp : " + deviceIp).append("\r\n");
        return sb.toString();
    }
}
