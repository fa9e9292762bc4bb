/*
 * No-argument callback that PageLoadHandler fires after each state-2 load result.
 */
package com.quadarix.baseView;

public interface PageChangeListener {
    void onPageChanged();
}
