package com.quadarix.helper;

public class RatioDimens {
    public static int ratioBaseA = 282;
    public static int ratioBaseB = 235;
    
    public static int ratioWidthA = 236;
    public static int ratioWidthB = 148;
    
    public static int ratioHeightA = 222;
    public static int ratioHeightB = 138;
    
    public static int ratioStrokeA = 23;
    public static int ratioStrokeB = 23;
    
    public static int ratioMarginA = 30;
    public static int ratioMarginB = 28;

    /**
     * Fixed at class load from design values: 236 / 222 ≈ 1.063 and 148 / 138 ≈ 1.072. Being
     * final, scaleDimens does not redo them.
     */
    public static final float ratioScaleX = (float) ratioWidthA / (float) ratioHeightA;
    public static final float ratioScaleY = (float) ratioWidthB / (float) ratioHeightB;

    /**
     * Scales the int fields in place; call once.
     */
    static void scaleDimens() {

        ratioBaseA = ViewScaler.scaleWidth(ratioBaseA);
        ratioBaseB = ViewScaler.scaleWidth(ratioBaseB);
        ratioWidthA = ViewScaler.scaleWidth(ratioWidthA);
        ratioWidthB = ViewScaler.scaleWidth(ratioWidthB);
        ratioHeightA = ViewScaler.scaleWidth(ratioHeightA);
        ratioHeightB = ViewScaler.scaleWidth(ratioHeightB);
        ratioStrokeA = ViewScaler.scaleWidth(ratioStrokeA);
        ratioStrokeB = ViewScaler.scaleWidth(ratioStrokeB);
        ratioMarginA = ViewScaler.scaleWidth(ratioMarginA);
        ratioMarginB = ViewScaler.scaleWidth(ratioMarginB);

    }
}
