/*
 * Public string fields only; nothing here fills or checks them.
 */
package com.quadarix.model;

public class ItemInfo {
    public String name;
    public String url;
    public String type;
    public String image;
    public String duration;
    public String id;
    public String path;
    public String userName;
}
