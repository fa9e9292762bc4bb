package com.quadarix.helper;

/**
 * Design-size dimensions for the player; all fields hold design values until scaleDimens runs.
 */
public class PlayerDimens2 {
    public static int playerWidthA = 236;
    public static int playerWidthB = 239;
    public static int playerWidthC = 222;
    public static int playerStrokeA = 13;
    public static int playerPadding = 28;
    public static int playerHeightA = 291;
    public static int playerHeightB = 204;
    /**
     * Negative offsets such as -28, -1, -7 and -22 go through scaleWidth like the sizes.
     */
    public static int playerOffsetY = -28;
    public static int playerOffsetZero = 0;
    public static int playerSeekWidth = 427;
    public static int playerSeekHeight = 350;
    public static int playerProgressWidth = 110;
    public static int playerProgressHeight = 410;
    public static int playerOffsetNeg = -1;
    public static int playerGapA = 12;
    public static int playerTimeWidth = 174;
    public static int playerTimeHeight = 107;
    public static int playerIconA = 23;
    public static int playerPanelWidth = 448;
    public static int playerPanelHeight = 1121;
    public static int playerMarginA = 15;
    public static int playerMarginB = 239;
    public static int playerMarginC = 75;
    public static int playerVolumeWidth = 216;
    public static int playerVolumeHeight = 152;
    public static int playerOffsetSmall = -7;
    public static int playerOffsetSmallNeg = -22;
    public static int playerTextSizeA = 26;
    public static int playerTextSizeB = 14;
    public static int playerTextSizeC = 26;
    public static int playerTextSizeD = 18;
    /**
     * A float; it is passed to the same scaleWidth and stored back as a float.
     */
    public static float playerTextScale = 24.0F;
    public static int playerBarWidth = 475;

    /**
     * The order of assignments carries no meaning, since each field reads only its own old value.
     * All 33 fields are scaled exactly once per call, so a second call compounds.
     */
    static void scaleDimens() {
        playerSeekHeight = DimenHelper.scaleWidth(playerSeekHeight);
        playerProgressWidth = DimenHelper.scaleWidth(playerProgressWidth);
        playerProgressHeight = DimenHelper.scaleWidth(playerProgressHeight);
        playerOffsetNeg = DimenHelper.scaleWidth(playerOffsetNeg);
        playerGapA = DimenHelper.scaleWidth(playerGapA);
        playerTimeWidth = DimenHelper.scaleWidth(playerTimeWidth);
        playerTimeHeight = DimenHelper.scaleWidth(playerTimeHeight);
        playerIconA = DimenHelper.scaleWidth(playerIconA);
        playerPanelWidth = DimenHelper.scaleWidth(playerPanelWidth);
        playerPanelHeight = DimenHelper.scaleWidth(playerPanelHeight);
        playerMarginA = DimenHelper.scaleWidth(playerMarginA);
        playerMarginB = DimenHelper.scaleWidth(playerMarginB);
        playerMarginC = DimenHelper.scaleWidth(playerMarginC);
        playerVolumeWidth = DimenHelper.scaleWidth(playerVolumeWidth);
        playerVolumeHeight = DimenHelper.scaleWidth(playerVolumeHeight);
        playerOffsetSmall = DimenHelper.scaleWidth(playerOffsetSmall);
        playerOffsetSmallNeg = DimenHelper.scaleWidth(playerOffsetSmallNeg);
        playerTextSizeA = DimenHelper.scaleWidth(playerTextSizeA);
        playerTextSizeB = DimenHelper.scaleWidth(playerTextSizeB);
        playerTextSizeC = DimenHelper.scaleWidth(playerTextSizeC);
        playerTextSizeD = DimenHelper.scaleWidth(playerTextSizeD);
        playerTextScale = DimenHelper.scaleWidth(playerTextScale);
        playerBarWidth = DimenHelper.scaleWidth(playerBarWidth);

        // Second group; together with the group above it covers every field of the class.
        playerWidthA = DimenHelper.scaleWidth(playerWidthA);
        playerWidthB = DimenHelper.scaleWidth(playerWidthB);
        playerWidthC = DimenHelper.scaleWidth(playerWidthC);
        playerStrokeA = DimenHelper.scaleWidth(playerStrokeA);
        playerHeightA = DimenHelper.scaleWidth(playerHeightA);
        playerHeightB = DimenHelper.scaleWidth(playerHeightB);
        playerOffsetY = DimenHelper.scaleWidth(playerOffsetY);
        playerOffsetZero = DimenHelper.scaleWidth(playerOffsetZero);
        playerSeekWidth = DimenHelper.scaleWidth(playerSeekWidth);
        playerPadding = DimenHelper.scaleWidth(playerPadding);
    }
}
