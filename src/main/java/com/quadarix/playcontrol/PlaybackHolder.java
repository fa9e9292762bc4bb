/*
 * Empty public class with no fields or methods.
 */
package com.quadarix.playcontrol;

public class PlaybackHolder {
    
}
