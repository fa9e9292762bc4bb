package com.quadarix.baseView.play;

import com.quadarix.helper.ViewScaler;

/**
 * Screen size and the trigger for one-time scaling of all play-layout constants.
 */
public class ScreenDimens {

    /**
     * Default dimensions for 16x9 width x height
     */
    public static int screenWidth = 1280;
    public static int screenHeight = 720;

    private static boolean initialized = false;

    /**
     * Scale all the layout dimensions and defaults.
     */
    public static void scaleToDevice() {
        // Runs at most once, because a second pass would scale values that are already scaled.
        // Views read these values at construction, so this must run first.
        if (!initialized) {
            initialized = true;
            screenWidth = ViewScaler.scaleWidth(screenWidth);
            screenHeight = ViewScaler.scaleWidth(screenHeight);
            LayoutDimens.scaleAll();
            PlayLayoutDefaults720.scaleValues();
            PlayLayoutDefaults1280.scaleValues();
        }
    }
}
