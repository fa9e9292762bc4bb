/*
 * Passes the F1 match list from the shared request manager to the sport page, whatever state the
 * callback reports.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class CollectionLoader
  implements StateCallback
{
  final SportPage owner;

  CollectionLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.owner.showF1Race(ContentRequestManager.getInstance().getF1MatchList());
  }
}
