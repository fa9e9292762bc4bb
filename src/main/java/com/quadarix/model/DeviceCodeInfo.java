/*
 * Public-field record; baseUrl is static, so one value is shared by every instance.
 */
package com.quadarix.model;

public class DeviceCodeInfo {
    public String title;
    public String url;
    public String desc;
    public String image;
    public String date;

    public static String baseUrl;
    public String userCode;
}
