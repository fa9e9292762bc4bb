package com.quadarix.model;

/**
 * Plain data holder. Every field starts null.
 */
public class TitleInfo {
    public String type;
    public String title;
    public String url;
}
