package com.quadarix.subject;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

/**
 * Static layout values that refreshScale overwrites in place with scaled ones. Read them after
 * LayoutScale.refresh if scaled values are wanted.
 */
public class SubjectLayoutConfig {
    public static int mainLeft = 0;
    public static int mainTop = 0;
    public static int mainRight = 0;
    public static int mainBottom = 0;

    public static int focusWidth = 18;
    public static int focusHeight = 1149;
    public static int focusLeft = 587;
    public static int focusTop = 577;

    public static int subtitleWidth = 80;
    public static int subtitleHeight = 12;
    public static int subtitleTop = 68;
    public static int subtitleLeft = 579;

    /**
     * Each call returns a new LayoutConfig with enabled set to false. The subtitle height, top and
     * left values are not copied into it.
     */
    public static LayoutConfig createConfig() {
        LayoutConfig config = new LayoutConfig();
        config.enabled = false;

        config.left = mainLeft;
        config.focusHeight = focusHeight;
        config.focusTop = focusTop;
        config.subtitleWidth = subtitleWidth;
        config.focusWidth = focusWidth;
        config.top = mainTop;
        config.bottom = mainBottom;
        config.right = mainRight;
        config.focusLeft = focusLeft;

        return config;
    }

    /**
     * Not idempotent: each call scales the current values again. LayoutScale.refresh calls it at
     * most once.
     */
    static void refreshScale() {
        mainLeft = ViewScaler.scaleUniform(mainLeft);
        mainTop = ViewScaler.scaleUniform(mainTop);
        mainRight = ViewScaler.scaleUniform(mainRight);
        mainBottom = ViewScaler.scaleUniform(mainBottom);

        focusWidth = ViewScaler.scaleUniform(focusWidth);
        focusHeight = ViewScaler.scaleUniform(focusHeight);
        focusLeft = ViewScaler.scaleUniform(focusLeft);
        focusTop = ViewScaler.scaleUniform(focusTop);

        subtitleWidth = ViewScaler.scaleUniform(subtitleWidth);
        subtitleHeight = ViewScaler.scaleUniform(subtitleHeight);
        subtitleTop = ViewScaler.scaleUniform(subtitleTop);
        subtitleLeft = ViewScaler.scaleUniform(subtitleLeft);
    }
}
