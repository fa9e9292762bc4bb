package com.quadarix.helper;

public class ToolbarDimens {
    public static int toolbarHeight = 248;
    public static int toolbarIconSize = 108;
    public static int toolbarButtonWidth = 58;
    public static int toolbarButtonHeight = 58;
    public static int toolbarPadding = 32;
    public static float toolbarTextSize = 30.0F;

    /**
     * Scales every field in place, toolbarTextSize included; a repeat call compounds the scaling.
     */
    static void scaleDimens() {
        toolbarHeight = DimenHelper.scaleWidth(toolbarHeight);
        toolbarIconSize = DimenHelper.scaleWidth(toolbarIconSize);
        toolbarButtonWidth = DimenHelper.scaleWidth(toolbarButtonWidth);
        toolbarButtonHeight = DimenHelper.scaleWidth(toolbarButtonHeight);
        toolbarPadding = DimenHelper.scaleWidth(toolbarPadding);
        toolbarTextSize = DimenHelper.scaleWidth(toolbarTextSize);
    }
}
