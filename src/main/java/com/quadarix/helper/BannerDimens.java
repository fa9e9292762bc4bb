package com.quadarix.helper;

public class BannerDimens {
    public static int bannerWidthA = 262;
    public static int bannerWidthB = 637;
    public static int bannerWidthC = 262;
    public static int bannerHeightA = 229;
    public static int bannerOffsetX = -25;
    public static int bannerWidthD = 262;
    public static int bannerWidthE = 190;
    public static int bannerZero = 0;
    public static int bannerIndex = 0;
    public static int bannerWidthF = 206;
    public static int bannerHeightB = 128;
    public static int bannerPaddingA = 28;
    public static int bannerPaddingB = 31;

    /**
     * Only bannerHeightA and bannerPaddingB are scaled; the other eleven fields keep their design
     * values.
     */
    static void scaleDimens() {
        bannerHeightA = ViewScaler.scaleWidth(bannerHeightA);
        bannerPaddingB = ViewScaler.scaleWidth(bannerPaddingB);
    }
}
