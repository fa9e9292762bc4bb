/*
 * Callback interface with one method that receives a single int argument.
 */
package com.quadarix.baseView;

public interface SelectionListener {
    void onSelected(int i);
}
