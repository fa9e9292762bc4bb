/*
 * Holds control widths, heights and sizes in design units as mutable statics, plus two final
 * ratios; scaleDimens rewrites each of the fourteen int fields in place through
 * ViewScaler.scaleWidth.
 */
package com.quadarix.helper;

public class ControlDimens {
    public static int controlWidthA = 374;
    public static int controlWidthB = 107;

    /**
     * These bases and divisors must stay declared above the ratios, since static fields initialize
     * in text order.
     */
    public static int controlRatioBaseA = 174;
    public static int controlRatioBaseB = 107;
    
    public static int controlRatioDivA = 161;
    public static int controlRatioDivB = 100;
    
    public static int controlHeightA = 22;
    public static int controlHeightB = 23;
    public static int controlHeightC = 31;
    public static int controlHeightD = 29;
    public static int controlHeightE = 23;

    public static int controlSizeA = 120;
    public static int controlSizeB = 31;
    public static int controlSizeC = 120;


    /**
     * Computed once at class initialization from the design values: 174 / 161 ≈ 1.0807 here and
     * 107 / 100 = 1.07 below; scaleDimens later changes the bases and divisors but never these
     * finals.
     */
    public static final float controlRatioX = (float) controlRatioBaseA / (float) controlRatioDivA;
    public static final float controlRatioY = (float) controlRatioBaseB / (float) controlRatioDivB;


    /**
     * Each call scales from the current values, so a second call scales again.
     */
    static void scaleDimens() {
        controlWidthA = ViewScaler.scaleWidth(controlWidthA);
        controlWidthB = ViewScaler.scaleWidth(controlWidthB);
        controlRatioBaseA = ViewScaler.scaleWidth(controlRatioBaseA);
        controlRatioBaseB = ViewScaler.scaleWidth(controlRatioBaseB);
        controlRatioDivA = ViewScaler.scaleWidth(controlRatioDivA);
        controlRatioDivB = ViewScaler.scaleWidth(controlRatioDivB);
        controlHeightA = ViewScaler.scaleWidth(controlHeightA);
        controlHeightB = ViewScaler.scaleWidth(controlHeightB);
        controlHeightC = ViewScaler.scaleWidth(controlHeightC);
        controlHeightD = ViewScaler.scaleWidth(controlHeightD);
        controlHeightE = ViewScaler.scaleWidth(controlHeightE);
        controlSizeA = ViewScaler.scaleWidth(controlSizeA);
        controlSizeB = ViewScaler.scaleWidth(controlSizeB);
        controlSizeC = ViewScaler.scaleWidth(controlSizeC);

    }
}
