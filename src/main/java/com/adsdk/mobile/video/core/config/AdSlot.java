/*
 * Lists the three ad slot types; their order fixes each constant's ordinal.
 */
package com.adsdk.mobile.video.core.config;

/** 广告类型 */
public enum AdSlot {
    STARTIMG,
    OAD,
    PAD;
}
