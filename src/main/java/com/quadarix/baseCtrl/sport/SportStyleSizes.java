/*
 * Holds shared style sizes for the sport views. Only the four size fields are scaled; the shadow
 * alpha, offset and colour keep their literal values.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.helper.ViewScaler;

public class SportStyleSizes {

    public static int shadowAlpha = 204;
    public static int shadowOffset = 102;
    public static int shadowColor = 0xffffffba;
    public static int cornerRadius = 28;
    public static int iconSize = 28;
    public static int textSize = 22;
    public static int indicatorSize = 22;

    /**
     * SportInitializer.initAll calls this once. Each call rescales the current values.
     */
    static void scaleSizes() {
        cornerRadius = ViewScaler.scaleUniform(cornerRadius);
        iconSize = ViewScaler.scaleUniform(iconSize);
        textSize = ViewScaler.scaleUniform(textSize);
        indicatorSize = ViewScaler.scaleUniform(indicatorSize);
    }

}
