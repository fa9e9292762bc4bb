/*
 * Passes the F1 driver rank list from the request manager to the sport page, whatever state is
 * reported.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class StatusLoader
  implements StateCallback
{
  final SportPage owner;

  StatusLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.owner.showF1DriverRank(ContentRequestManager.getInstance().getF1RankList());
  }
}
