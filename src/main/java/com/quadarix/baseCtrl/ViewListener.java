package com.quadarix.baseCtrl;

/**
 * Marks a page's listener for the views of its detail panels.
 */
public interface ViewListener {
}
