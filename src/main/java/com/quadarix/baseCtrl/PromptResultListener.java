/*
 * Single-method listener that receives an int index from its caller.
 */
package com.quadarix.baseCtrl;

public interface PromptResultListener {
    void onIndexChanged(int index);
}
