/*
 * Single-method callback that hands one String to its implementer.
 */
package com.quadarix.baseCtrl;

public interface OnStringCallback {
    void onStringCallback(String info);
}
