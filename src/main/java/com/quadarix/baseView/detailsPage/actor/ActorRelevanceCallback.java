/*
 * Lets the host react to a selected item or a refresh request, as StatusHandler and the scroll
 * listeners call it.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.ProgramItem;

public abstract interface ActorRelevanceCallback {
  public abstract void onItemSelected(ProgramItem programItem);

  public abstract void onRefresh();
}
