/*
 * Scales the screen size, title height and animation duration, then runs the scaling step of each
 * dimension class. After init returns, all these statics hold scaled values.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ScaledDimens {
    public static int animDuration;
    private static boolean initialized;
    public static int screenHeight;
    public static int screenWidth;
    public static int titleHeight;

    static {
        initialized = false;
        screenWidth = 1280;
        screenHeight = 720;
        titleHeight = 27;
        animDuration = 100;
    }

    /**
     * The initialized flag makes this body run once; each scaleAll overwrites its fields, so a
     * repeated pass would scale values a second time.
     */
    public static void init() {
        if (!initialized) {
            screenWidth = ViewScaler.scaleWidth(screenWidth);
            screenHeight = ViewScaler.scaleWidth(screenHeight);
            titleHeight = ViewScaler.scaleWidth(titleHeight);
            // animDuration is the millisecond count passed to setDuration by the list and panel
            // animations, and it goes through scaleWidth too.
            animDuration = ViewScaler.scaleWidth(animDuration);
            ChannelDimens.scaleAll();
            ListLayoutDimens.scaleAll();
            LayoutDimens.adaptToScreen();
            ExhibitionDimens.scaleAll();
            ItemBoundsTable.scaleAll();
            ButtonBoundsTable.scaleAll();
            ScreenSizeDimens.scaleAll();
            ChannelIconSize.scaleAll();
            ChannelNameSize.scaleAll();
            ProgramBarSize.scaleAll();
            ProgramTitleSize.scaleAll();
            DatePanelSize.scaleAll();
            EpgPanelSize.scaleAll();
            initialized = true;
        }
    }
}
