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

        ratioBaseA = DimenHelper.scaleWidth(ratioBaseA);
        ratioBaseB = DimenHelper.scaleWidth(ratioBaseB);
        ratioWidthA = DimenHelper.scaleWidth(ratioWidthA);
        ratioWidthB = DimenHelper.scaleWidth(ratioWidthB);
        ratioHeightA = DimenHelper.scaleWidth(ratioHeightA);
        ratioHeightB = DimenHelper.scaleWidth(ratioHeightB);
        ratioStrokeA = DimenHelper.scaleWidth(ratioStrokeA);
        ratioStrokeB = DimenHelper.scaleWidth(ratioStrokeB);
        ratioMarginA = DimenHelper.scaleWidth(ratioMarginA);
        ratioMarginB = DimenHelper.scaleWidth(ratioMarginB);

    }
}
