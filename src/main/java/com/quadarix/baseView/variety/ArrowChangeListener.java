/*
 * Marker interface with no methods; SectionListView only stores one via setArrowChange.
 */
package com.quadarix.baseView.variety;

public interface ArrowChangeListener {
}
