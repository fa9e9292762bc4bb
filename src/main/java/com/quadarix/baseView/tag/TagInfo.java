package com.quadarix.baseView.tag;

/**
 * One laid-out tag: its text, index, position and size within the tag view, and the indexes of
 * its left, right, up and down neighbours (-1 for none).
 */
class TagInfo {
    public String text;
    public int index;
    public int x;
    public int y;
    public int width;
    public int height;
    public int left;
    public int right;
    public int up;
    public int down;
}
