/*
 * Declares two no-argument callbacks, onPageStart and onPageEnd, for implementers to receive.
 */
package com.quadarix.baseCtrl;

public interface OnPageChangeListener {
    void onPageStart();
    void onPageEnd();
}
