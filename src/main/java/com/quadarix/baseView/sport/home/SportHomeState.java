package com.quadarix.baseView.sport.home;

/**
 * Focus flag and position fields, read and written directly by callers.
 */
public class SportHomeState {

    public boolean focused;
    public int leftMargin = 0;
    public int topMargin  = 0;
    public int offsetX    = 0;
    public int offsetY    = 0;

    public SportHomeState() {
        // all defaults are zero, focused is false
    }
}
