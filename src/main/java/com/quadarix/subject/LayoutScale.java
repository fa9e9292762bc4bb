/*
 * Holds a few base layout sizes and converts them in place with ViewScaler the first time refresh
 * runs, then has SubjectLayoutConfig rescale its own values once as well.
 */
package com.quadarix.subject;

import com.quadarix.helper.ViewScaler;

public class LayoutScale {
    public static int spacing = 5;
    public static float textSize = 24;
    public static int itemHeight = 60;

    private static boolean initialized = false;

    public static void refresh() {
        if (!initialized) {
            initialized = true;
            spacing = ViewScaler.scaleWidth(spacing);
            textSize = ViewScaler.scaleWidth(textSize);
            itemHeight = ViewScaler.scaleWidth(itemHeight);
            SubjectLayoutConfig.refreshScale();
        }
    }
}
