/*
 * Holds menu poster, text and row sizes as mutable statics with two final ratios; scaleDimens
 * rewrites the eleven non-final fields in place.
 */
package com.quadarix.helper;

public class MenuDimens {
    public static int menuPosterWidth = 196;
    public static int menuPosterHeight = 296;
    public static float menuTextSize = 24.0F;
    public static float menuTextSizeAlt = 28.0F;
    public static int menuItemPadding = 17;
    public static int menuZero = 0;
    public static int menuHeight = 162;
    public static int menuRowHeight = 196;
    public static int menuTitleY = 224;
    public static int menuTitleYWithExtra = 218;
    public static int menuPanelWidth = 248;

    /**
     * Taken from the design poster size at class initialization: 196 / 162 ≈ 1.2099 and 296 / 235
     * ≈ 1.2596; scaling later leaves both unchanged.
     */
    public static final float menuRatioX = menuPosterWidth / 162.0F;
    public static final float menuRatioY = menuPosterHeight / 235.0F;


    static void scaleDimens() {
        menuPosterWidth = ViewScaler.scaleWidth(menuPosterWidth);
        menuPosterHeight = ViewScaler.scaleWidth(menuPosterHeight);
        menuTextSize = ViewScaler.scaleWidth(menuTextSize);
        menuTextSizeAlt = ViewScaler.scaleWidth(menuTextSizeAlt);
        menuItemPadding = ViewScaler.scaleWidth(menuItemPadding);
        menuZero = ViewScaler.scaleWidth(menuZero);
        menuHeight = ViewScaler.scaleWidth(menuHeight);
        menuRowHeight = ViewScaler.scaleWidth(menuRowHeight);
        menuTitleY = ViewScaler.scaleWidth(menuTitleY);
        menuTitleYWithExtra = ViewScaler.scaleWidth(menuTitleYWithExtra);
        menuPanelWidth = ViewScaler.scaleWidth(menuPanelWidth);

    }
}
