/*
 * Player settings held in static fields, so every caller in the process reads and writes one
 * shared copy.
 */
package com.e.a.c.handler.state;

import com.e.a.c.model.AdInfo;

public final class PlayerState {
    public static int count;
    public static boolean enabled = false;
    public static AdInfo adInfo = null;
    public static int mode = 1;
}
