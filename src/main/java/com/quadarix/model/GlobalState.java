/*
 * Process-wide static lists and map created when the class loads; every caller shares the same
 * instances, and the two strings start empty rather than null.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalState {
    public static List historyList = new ArrayList();
    public static List favoriteList = new ArrayList();
    public static List recentList = new ArrayList();
    public static List downloadList = new ArrayList();
    public static List pendingList = new ArrayList();
    public static Map extraMap = new HashMap();
    public static String currentUrl = "";
    public static String currentTitle = "";
}
