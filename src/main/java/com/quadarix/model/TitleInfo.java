/*
 * Adds title, image and user fields to CloudUserInfo, with no behaviour of its own.
 */
package com.quadarix.model;

public class TitleInfo extends CloudUserInfo {
    public String type;
    public String title;
    public String url;
    public String image;
    public String name;
    public String portrait;
    public String uid;
}
