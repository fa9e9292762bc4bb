/*
 * Passes the tennis rank items of the current item, by name, to the sport page's rank display,
 * whatever state is reported.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class TeamListLoader
  implements StateCallback
{
  final SportPage owner;

  TeamListLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.owner.showTennisRank(ContentRequestManager.getInstance().getTennisRankItems(this.owner.currentItem.name));
  }
}
