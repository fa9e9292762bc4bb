/*
 * Named string values for the ways a play session ends: normal end, user exit or errors.
 */
package com.quadarix.helper;

public class PlayEvent {
    public static String playEnd = "playend";
    public static String userExit = "userexit";
    public static String playError = "playerror";
    public static String sourceError = "sourceerror";
    public static String playExit = "playexit";
}
