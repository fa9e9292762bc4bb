/*
 * Callback with no arguments, signalling that a poster load has completed.
 */
package com.quadarix.baseView;

public interface OnPosterLoadListener {

    void onLoadComplete();
}
