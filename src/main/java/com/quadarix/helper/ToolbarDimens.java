/*
 * Holds toolbar height, icon, button, padding and text sizes; scaleDimens rewrites all six in
 * place, the float text size included.
 */
package com.quadarix.helper;

public class ToolbarDimens {
    public static int toolbarHeight = 248;
    public static int toolbarIconSize = 108;
    /**
     * Buttons start square at 58 by 58; both sides get the same call, so they stay equal after
     * scaling.
     */
    public static int toolbarButtonWidth = 58;
    public static int toolbarButtonHeight = 58;
    public static int toolbarPadding = 32;
    public static float toolbarTextSize = 30.0F;

    static void scaleDimens() {
        toolbarHeight = ViewScaler.scaleWidth(toolbarHeight);
        toolbarIconSize = ViewScaler.scaleWidth(toolbarIconSize);
        toolbarButtonWidth = ViewScaler.scaleWidth(toolbarButtonWidth);
        toolbarButtonHeight = ViewScaler.scaleWidth(toolbarButtonHeight);
        toolbarPadding = ViewScaler.scaleWidth(toolbarPadding);
        toolbarTextSize = ViewScaler.scaleWidth(toolbarTextSize);
    }
}
