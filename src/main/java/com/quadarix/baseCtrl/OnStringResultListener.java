/*
 * Single-method listener that receives one String result from its caller.
 */
package com.quadarix.baseCtrl;

public interface OnStringResultListener {
    void onStringResult(String result);
}
