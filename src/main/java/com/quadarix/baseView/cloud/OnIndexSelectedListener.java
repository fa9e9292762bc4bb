/*
 * Single callback carrying the index of the newly selected entry.
 */
package com.quadarix.baseView.cloud;

public interface OnIndexSelectedListener {
     void onIndexSelected(int index);
}
