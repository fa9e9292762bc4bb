/*
 * Receives an event code and an index; each implementor in this package decides what each code
 * means.
 */
package com.quadarix.baseView.detailsPage.actor;

public abstract interface ScrollEventListener {
  public abstract void onEvent(int event, int index);
}
