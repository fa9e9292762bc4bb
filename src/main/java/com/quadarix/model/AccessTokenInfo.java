/*
 * Plain record of six public strings with no logic or validation.
 */
package com.quadarix.model;

public class AccessTokenInfo {
    public String name;
    public String url;
    public String image;
    public String date;
    public String desc;
    public String author;
}
