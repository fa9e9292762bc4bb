/*
 * Plain record pairing a title and sid with three ints.
 */
package com.quadarix.model;

public class PairInfo {
    public String title;
    public int index;
    public String sid;
    public int sortIndex;
    public int value;
}
