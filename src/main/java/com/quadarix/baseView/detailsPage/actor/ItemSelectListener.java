/*
 * Receives the ProgramItem a user clicks; ItemClickListener implements it for ActorRelevanceView.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.ProgramItem;

public abstract interface ItemSelectListener {
  public abstract void onItemClick(ProgramItem programItem);
}
