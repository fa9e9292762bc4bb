package com.quadarix.baseView.tag.focus;

/**
 * Marker interface.
 */
public interface FocusMarker {
}
