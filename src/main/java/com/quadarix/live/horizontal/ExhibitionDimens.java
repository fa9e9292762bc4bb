/*
 * Holds channel, group and date cell sizes, two offsets and two text sizes as statics. The static
 * block sets base values, and scaleAll overwrites every one of them in place when
 * ScaledDimens.init calls it.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ExhibitionDimens {
    public static int channelHeight;
    public static int channelWidth;
    public static int dateHeight;
    public static int dateWidth;
    public static float focusTextSize;
    public static int groupHeight;
    public static int groupWidth;
    public static int offsetX;
    public static int offsetY;
    public static int selectedWidth;
    public static float textSize;

    static {
        channelWidth = 111;
        channelHeight = 142;
        // offsetX starts negative and, like offsetY, goes through the same scaleWidth call as the
        // sizes.
        offsetX = -23;
        selectedWidth = 111;
        groupWidth = 95;
        groupHeight = 60;
        dateWidth = 95;
        dateHeight = 96;
        // The two text sizes are floats, unlike the other fields, and are scaled alongside them.
        focusTextSize = 26.0f;
        textSize = 20.0f;
        offsetY = -10;
    }

    static void scaleAll() {
        channelWidth = ViewScaler.scaleWidth(channelWidth);
        channelHeight = ViewScaler.scaleWidth(channelHeight);
        offsetX = ViewScaler.scaleWidth(offsetX);
        selectedWidth = ViewScaler.scaleWidth(selectedWidth);
        groupWidth = ViewScaler.scaleWidth(groupWidth);
        groupHeight = ViewScaler.scaleWidth(groupHeight);
        dateWidth = ViewScaler.scaleWidth(dateWidth);
        dateHeight = ViewScaler.scaleWidth(dateHeight);
        focusTextSize = ViewScaler.scaleWidth(focusTextSize);
        textSize = ViewScaler.scaleWidth(textSize);
        offsetY = ViewScaler.scaleWidth(offsetY);
    }
}
