/*
 * Empty marker interface with no methods for implementers to supply.
 */
package com.quadarix.baseCtrl;

public interface ExtraMarker {

}
