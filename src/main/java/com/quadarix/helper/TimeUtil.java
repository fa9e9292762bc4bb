package com.quadarix.helper;

/**
 * The server time calls under the name the clock and play views use; TimeServerHelper holds them.
 */
public class TimeUtil extends TimeServerHelper {
}
