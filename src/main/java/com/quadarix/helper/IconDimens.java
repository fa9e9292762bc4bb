/*
 * Holds the time view and icon sizes plus an icon text size; scaleDimens rewrites all six fields
 * in place, iconIndex included.
 */
package com.quadarix.helper;

public class IconDimens {
    public static int timeViewWidth = 134;
    public static int timeViewHeight = 50;
    public static int timeIconWidth = 32;
    public static int timeIconHeight = 32;
    public static int iconIndex = 10;
    public static float iconTextSize = 36.0F;

    static void scaleDimens() {
        timeViewWidth = ViewScaler.scaleWidth(timeViewWidth);
        timeViewHeight = ViewScaler.scaleWidth(timeViewHeight);
        timeIconWidth = ViewScaler.scaleWidth(timeIconWidth);
        timeIconHeight = ViewScaler.scaleWidth(timeIconHeight);
        iconIndex = ViewScaler.scaleWidth(iconIndex);
        iconTextSize = ViewScaler.scaleWidth(iconTextSize);

    }
}
