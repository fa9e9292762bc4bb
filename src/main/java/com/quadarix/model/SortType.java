/*
 * Static, non-final sort key strings; any caller may reassign them.
 */
package com.quadarix.model;

public class SortType {
    public static String SORT_NEW = "new";
    public static String SORT_HOT = "hot";
}
