/*
 * Passes the F1 team rank list from the shared request manager to the sport page, whatever state
 * the callback reports.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class CategoryLoader
  implements StateCallback
{
  final SportPage owner;

  CategoryLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    this.owner.showF1TeamRank(ContentRequestManager.getInstance().getTeamF1RankList());
  }
}
