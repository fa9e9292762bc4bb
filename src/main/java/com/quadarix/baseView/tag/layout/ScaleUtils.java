/*
 * Converts pixel values and layout params between design units and screen pixels with one shared
 * factor. scalePx multiplies and unscalePx divides, both truncating toward zero. The params
 * methods build a new object of the same layout type with positions, margins and fixed sizes
 * converted, leaving the caller's object untouched. Only AbsoluteLayout and RelativeLayout params
 * are handled; any other type gives null.
 */
package com.quadarix.baseView.tag.layout;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

/**
 * Scale utils.
 */
public class ScaleUtils {
    /**
     * Factor used by every conversion; at 1 both directions return their input unchanged.
     */
    private static double scale = 1;

    /**
     * Multiplies, then truncates toward zero: with a factor of 1.5, 101 becomes 151.5, cut to 151,
     * and -3 becomes -4.5, cut to -4.
     */
    public static int scalePx(int unscaledPx) {
        return (int) (unscaledPx * scale);
    }

    public static ViewGroup.LayoutParams scaleParams(ViewGroup.LayoutParams unscaledParams) {
        ViewGroup.LayoutParams scaledParams = null;
        if (unscaledParams instanceof AbsoluteLayout.LayoutParams) {
            // The copy constructor carries width and height; x and y are overwritten just below.
            scaledParams = new AbsoluteLayout.LayoutParams(unscaledParams);
            AbsoluteLayout.LayoutParams unscaledLP = (AbsoluteLayout.LayoutParams) unscaledParams;
            AbsoluteLayout.LayoutParams scaledLP = (AbsoluteLayout.LayoutParams) scaledParams;
            scaledLP.x = scalePx(unscaledLP.x);
            scaledLP.y = scalePx(unscaledLP.y);
            // MATCH_PARENT, FILL_PARENT and WRAP_CONTENT are negative markers, not sizes; with a
            // factor of 2, MATCH_PARENT (-1) would become -2, which is WRAP_CONTENT.
            if (ViewGroup.LayoutParams.MATCH_PARENT != unscaledLP.width && ViewGroup.LayoutParams.WRAP_CONTENT != unscaledLP.width && ViewGroup.LayoutParams.FILL_PARENT != unscaledLP.width) {
                scaledLP.width = scalePx(unscaledLP.width);
            }
            if (ViewGroup.LayoutParams.MATCH_PARENT != unscaledLP.height && ViewGroup.LayoutParams.WRAP_CONTENT != unscaledLP.height && ViewGroup.LayoutParams.FILL_PARENT != unscaledLP.height) {
                scaledLP.height = scalePx(unscaledLP.height);
            }
        } else if (unscaledParams instanceof RelativeLayout.LayoutParams) {
            // Building from base params copies only width and height, so the margins are set below
            // and the rules are copied separately.
            scaledParams = new RelativeLayout.LayoutParams(unscaledParams);
            RelativeLayout.LayoutParams unscaledLP = (RelativeLayout.LayoutParams) unscaledParams;
            RelativeLayout.LayoutParams scaledLP = (RelativeLayout.LayoutParams) scaledParams;
            scaledLP.leftMargin = scalePx(unscaledLP.leftMargin);
            scaledLP.topMargin = scalePx(unscaledLP.topMargin);
            scaledLP.rightMargin = scalePx(unscaledLP.rightMargin);
            scaledLP.bottomMargin = scalePx(unscaledLP.bottomMargin);
            // Rules hold anchor view ids and flags rather than pixels, so they are copied
            // unchanged.
            System.arraycopy(unscaledLP.getRules(), 0, scaledLP.getRules(), 0, scaledLP.getRules().length);
            if (ViewGroup.LayoutParams.MATCH_PARENT != unscaledLP.width && ViewGroup.LayoutParams.WRAP_CONTENT != unscaledLP.width && ViewGroup.LayoutParams.FILL_PARENT != unscaledLP.width) {
                scaledLP.width = scalePx(unscaledLP.width);
            }
            if (ViewGroup.LayoutParams.MATCH_PARENT != unscaledLP.height && ViewGroup.LayoutParams.WRAP_CONTENT != unscaledLP.height && ViewGroup.LayoutParams.FILL_PARENT != unscaledLP.height) {
                scaledLP.height = scalePx(unscaledLP.height);
            }
        }
        // Still null when the params are neither AbsoluteLayout nor RelativeLayout params.
        return scaledParams;
    }

    public static int unscalePx(int scaledPx) {
        // Divides, then truncates, so a round trip can lose a pixel: with a factor of 1.5, 101
        // scales to 151, and 151 unscales to 100.66, cut to 100.
        return (int) (scaledPx / scale);
    }

    public static ViewGroup.LayoutParams unscaleParams(ViewGroup.LayoutParams scaledParams) {
        // Mirrors scaleParams, converting positions, margins and real sizes back to design units
        // while size markers and rules stay as they are.
        ViewGroup.LayoutParams unscaledParams = null;
        if (scaledParams instanceof AbsoluteLayout.LayoutParams) {
            unscaledParams = new AbsoluteLayout.LayoutParams(scaledParams);
            AbsoluteLayout.LayoutParams unscaledLP = (AbsoluteLayout.LayoutParams) unscaledParams;
            AbsoluteLayout.LayoutParams scaledLP = (AbsoluteLayout.LayoutParams) scaledParams;
            unscaledLP.x = unscalePx(scaledLP.x);
            unscaledLP.y = unscalePx(scaledLP.y);
            // Size markers are skipped here for the same reason as when scaling.
            if (ViewGroup.LayoutParams.MATCH_PARENT != scaledLP.width && ViewGroup.LayoutParams.WRAP_CONTENT != scaledLP.width && ViewGroup.LayoutParams.FILL_PARENT != scaledLP.width) {
                unscaledLP.width = unscalePx(scaledLP.width);
            }
            if (ViewGroup.LayoutParams.MATCH_PARENT != scaledLP.height && ViewGroup.LayoutParams.WRAP_CONTENT != scaledLP.height && ViewGroup.LayoutParams.FILL_PARENT != scaledLP.height) {
                unscaledLP.height = unscalePx(scaledLP.height);
            }
        } else if (scaledParams instanceof RelativeLayout.LayoutParams) {
            unscaledParams = new RelativeLayout.LayoutParams(scaledParams);
            RelativeLayout.LayoutParams unscaledLP = (RelativeLayout.LayoutParams) unscaledParams;
            RelativeLayout.LayoutParams scaledLP = (RelativeLayout.LayoutParams) scaledParams;
            unscaledLP.leftMargin = unscalePx(scaledLP.leftMargin);
            unscaledLP.topMargin = unscalePx(scaledLP.topMargin);
            unscaledLP.rightMargin = unscalePx(scaledLP.rightMargin);
            unscaledLP.bottomMargin = unscalePx(scaledLP.bottomMargin);
            System.arraycopy(scaledLP.getRules(), 0, unscaledLP.getRules(), 0, unscaledLP.getRules().length);
            if (ViewGroup.LayoutParams.MATCH_PARENT != scaledLP.width && ViewGroup.LayoutParams.WRAP_CONTENT != scaledLP.width && ViewGroup.LayoutParams.FILL_PARENT != scaledLP.width) {
                unscaledLP.width = unscalePx(scaledLP.width);
            }
            if (ViewGroup.LayoutParams.MATCH_PARENT != scaledLP.height && ViewGroup.LayoutParams.WRAP_CONTENT != scaledLP.height && ViewGroup.LayoutParams.FILL_PARENT != scaledLP.height) {
                unscaledLP.height = unscalePx(scaledLP.height);
            }
        }
        return unscaledParams;
    }
}
