/*
 * Callback that receives a single selected int index.
 */
package com.quadarix.baseView;

public interface IndexCallback {
    void onIndexSelected(int i);
}
