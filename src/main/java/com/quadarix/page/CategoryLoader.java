package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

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
    // Runs on every state, failure included, and shows whatever F1 team ranking
    // ContentRequestManager holds.
    ArrayList localArrayList = ContentRequestManager.getInstance().getTeamF1RankList();
    this.owner.showF1TeamRank(localArrayList);
  }
}
