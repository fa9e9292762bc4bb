/*
 * Event types passed to AccountHttpHelper.handleEvent to reset helper state.
 */
package com.quadarix.helper;

public enum HelperEventType {
    TAG_PROGRAM
}
