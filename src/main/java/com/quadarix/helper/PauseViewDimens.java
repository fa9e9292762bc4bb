/*
 * Holds poster, player, time, volume and title sizes for the pause view as mutable static fields
 * in design units. scaleDimens replaces each of the thirty-three fields once with
 * ViewScaler.scaleWidth of its current value, in two blocks. Since no field reads another, the
 * order of the blocks has no effect. Fields read before the call still hold design values.
 */
package com.quadarix.helper;

public class PauseViewDimens {
    public static int posterItemWidth = 236;
    public static int posterItemHeight = 239;
    public static int posterSlotWidth = 222;
    public static int posterSlotGap = 13;
    public static int playerPadding = 28;
    public static int posterFocusWidth = 291;
    public static int posterFocusHeight = 204;
    /**
     * Negative offsets such as this -28 go through the same scaleWidth call as the sizes.
     */
    public static int playerOffsetY = -28;
    public static int playerOffsetZero = 0;
    public static int playerSeekWidth = 427;
    public static int playerSeekHeight = 350;
    public static int playerProgressWidth = 110;
    public static int playerProgressHeight = 410;
    public static int playerOffsetNeg = -1;
    public static int gridEdgePadding = 12;
    public static int playerTimeWidth = 174;
    public static int playerTimeHeight = 107;
    public static int playerIconA = 23;
    public static int playerPanelWidth = 448;
    public static int playerPanelHeight = 1121;
    public static int timeViewY = 15;
    public static int pauseExhibitionHeight = 239;
    public static int mvExhibitionY = 75;
    public static int playerVolumeWidth = 216;
    public static int playerVolumeHeight = 152;
    public static int playerOffsetSmall = -7;
    public static int playerOffsetSmallNeg = -22;
    public static int mvTitleX = 26;
    public static int mvTitleY = 14;
    public static int playerTextSizeC = 26;
    public static int playerTextSizeD = 18;
    /**
     * The only float field here; it is scaled in place like the ints.
     */
    public static float playerTextScale = 24.0F;
    public static int playerBarWidth = 475;

    /**
     * Each call scales from the current values, so calling it twice compounds the scaling.
     */
    static void scaleDimens() {
        playerSeekHeight = ViewScaler.scaleWidth(playerSeekHeight);
        playerProgressWidth = ViewScaler.scaleWidth(playerProgressWidth);
        playerProgressHeight = ViewScaler.scaleWidth(playerProgressHeight);
        playerOffsetNeg = ViewScaler.scaleWidth(playerOffsetNeg);
        gridEdgePadding = ViewScaler.scaleWidth(gridEdgePadding);
        playerTimeWidth = ViewScaler.scaleWidth(playerTimeWidth);
        playerTimeHeight = ViewScaler.scaleWidth(playerTimeHeight);
        playerIconA = ViewScaler.scaleWidth(playerIconA);
        playerPanelWidth = ViewScaler.scaleWidth(playerPanelWidth);
        playerPanelHeight = ViewScaler.scaleWidth(playerPanelHeight);
        timeViewY = ViewScaler.scaleWidth(timeViewY);
        pauseExhibitionHeight = ViewScaler.scaleWidth(pauseExhibitionHeight);
        mvExhibitionY = ViewScaler.scaleWidth(mvExhibitionY);
        playerVolumeWidth = ViewScaler.scaleWidth(playerVolumeWidth);
        playerVolumeHeight = ViewScaler.scaleWidth(playerVolumeHeight);
        playerOffsetSmall = ViewScaler.scaleWidth(playerOffsetSmall);
        playerOffsetSmallNeg = ViewScaler.scaleWidth(playerOffsetSmallNeg);
        mvTitleX = ViewScaler.scaleWidth(mvTitleX);
        mvTitleY = ViewScaler.scaleWidth(mvTitleY);
        playerTextSizeC = ViewScaler.scaleWidth(playerTextSizeC);
        playerTextSizeD = ViewScaler.scaleWidth(playerTextSizeD);
        playerTextScale = ViewScaler.scaleWidth(playerTextScale);
        playerBarWidth = ViewScaler.scaleWidth(playerBarWidth);

        // These ten fields are declared first but scaled last; a new field needs its own line in
        // one of the two blocks, or it keeps its design value.
        posterItemWidth = ViewScaler.scaleWidth(posterItemWidth);
        posterItemHeight = ViewScaler.scaleWidth(posterItemHeight);
        posterSlotWidth = ViewScaler.scaleWidth(posterSlotWidth);
        posterSlotGap = ViewScaler.scaleWidth(posterSlotGap);
        posterFocusWidth = ViewScaler.scaleWidth(posterFocusWidth);
        posterFocusHeight = ViewScaler.scaleWidth(posterFocusHeight);
        playerOffsetY = ViewScaler.scaleWidth(playerOffsetY);
        playerOffsetZero = ViewScaler.scaleWidth(playerOffsetZero);
        playerSeekWidth = ViewScaler.scaleWidth(playerSeekWidth);
        playerPadding = ViewScaler.scaleWidth(playerPadding);
    }
}
