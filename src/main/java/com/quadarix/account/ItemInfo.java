/*
 * Media item record whose natural order puts newer items first, because compareTo delegates to
 * compareByCreateTime.
 */
package com.quadarix.account;

public class ItemInfo implements Comparable {
    public String itemId = "";
    public String name = "";
    public String coverUrl = "";
    public String playUrl = "";
    public String description = "";
    public long createTime = 0;
    public boolean visible = true;
    public String sourceType = "";
    public String tag = "";
    public long size = 0;
    /**
     * Example: createTime 200 against 100 gives -1, so an ascending sort places 200 first; equal
     * times give 0.
     */
    public int compareByCreateTime(ItemInfo info) {
        int result = 0;

        if (createTime > info.createTime) {
            result = -1;
        } else if (createTime < info.createTime) {
            result = 1;
        }

        return result;
    }

    /**
     * Casts its argument, so a non-ItemInfo throws ClassCastException and null throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareByCreateTime((ItemInfo)obj);
    }
}
