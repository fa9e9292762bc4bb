/*
 * Named group with a URL and an untyped items list that starts null.
 */
package com.quadarix.model;

import java.util.ArrayList;

public class RecommendChannelGroup {
    public String name;
    public String url;
    public ArrayList items;
}
