/*
 * Holds a tag's text with x and y paddings for the normal and focused states; each padding getter
 * picks the focused or normal value from a flag.
 */
package com.quadarix.baseView;

class TagTextStyle {
    private String text;
    private int xNormal;
    private int xFocused;
    private int yNormal;
    private int yFocused;


    public TagTextStyle(String text, int xNormal, int xFocused, int yNormal, int yFocused) {
        this.text = text;
        this.xNormal = xNormal;
        this.xFocused = xFocused;
        this.yNormal = yNormal;
        this.yFocused = yFocused;

    }

    public int getPaddingX(boolean isFocused) {
        return isFocused ? this.xFocused : this.xNormal;
    }

    public String getText() {

        return this.text;
    }


    public int getPaddingY(boolean isFocused) {
        return isFocused ? this.yFocused : this.yNormal;
    }


}
