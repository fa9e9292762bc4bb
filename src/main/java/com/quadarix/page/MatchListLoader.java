/*
 * Passes the tennis match items of the current item, by name, to the sport page's tennis race
 * display, whatever state is reported.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class MatchListLoader
  implements StateCallback
{
  final SportPage owner;

  MatchListLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.owner.showTennisRace(ContentRequestManager.getInstance().getTennisMatchItems(this.owner.currentItem.name));
  }
}
